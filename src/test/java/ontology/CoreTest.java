/*
 * Tests that class core forwards main, toString, equals, hashCode and clone to functions held in
 * ontology.core Vars. Each test checks the unbound behaviour first: main throws, and the others
 * fall back to Object. It then uses withRoot to install a function evaluated from Clojure source
 * and checks the forwarded result.
 */
package ontology;

import static org.junit.Assert.*;

import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringWriter;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class CoreTest {
  // Initialises the class, so the namespace is loaded before a test binds its Vars.
  private final core gateway = new core();

  /** Runs body with ontology.core/name's root set to value, then restores the root. */
  private static void withRoot(String name, Object value, ThrowingRunnable body) throws Throwable {
    Var v = RT.var("ontology.core", name);
    // The raw root is saved rather than a dereferenced value, so even an unbound marker is put
    // back unchanged.
    Object root = v.getRawRoot();
    v.bindRoot(value);
    try {
      body.run();
    } finally {
      v.bindRoot(root);
    }
  }

  private static Object eval(String source) {
    return RT.var("clojure.core", "eval").invoke(RT.readString(source));
  }

  @Test
  public void mainPrintsArgumentsOrThrowsWhenUnbound() throws Throwable {
    StringWriter out = new StringWriter();
    // Binding the output Var on this thread captures what main prints into the writer.
    Var.pushThreadBindings(RT.map(RT.OUT, out));
    try {
      core.main(new String[] {"a", "b", "c"});
    } finally {
      Var.popThreadBindings();
    }
    assertEquals("a b c" + System.lineSeparator(), out.toString());
    // An Unbound root makes -main count as undefined.
    withRoot("-main", new Var.Unbound(RT.var("ontology.core", "-main")), () -> assertEquals(
        "ontology.core/-main not defined",
        assertThrows(UnsupportedOperationException.class, () -> core.main(new String[0])).getMessage()));
  }

  @Test
  public void toStringUsesBoundFunctionElseObjects() throws Throwable {
    assertEquals("ontology.core@" + Integer.toHexString(gateway.hashCode()), gateway.toString());
    withRoot("-toString", eval("(fn [this] \"bound\")"), () -> assertEquals("bound", gateway.toString()));
  }

  @Test
  public void equalsUsesBoundFunctionElseObjects() throws Throwable {
    assertTrue(gateway.equals(gateway));
    assertFalse(gateway.equals(new core()));
    withRoot("-equals", eval("(fn [this other] other)"), () -> {
      assertTrue(gateway.equals(true));
      // The bound function's result is cast to Boolean, so a String fails the cast and null fails
      // unboxing.
      assertThrows(ClassCastException.class, () -> gateway.equals("yes"));
      assertThrows(NullPointerException.class, () -> gateway.equals(null));
    });
  }

  @Test
  public void hashCodeNarrowsBoundNumberElseObjects() throws Throwable {
    assertEquals(System.identityHashCode(gateway), gateway.hashCode());
    // 4294967297 is 2^32 + 1, and narrowing to int keeps only the low 32 bits, giving 1.
    withRoot("-hashCode", eval("(fn [this] 4294967297)"), () -> assertEquals(1, gateway.hashCode()));
  }

  @Test
  public void cloneUsesBoundFunctionElseObjectsUnwrapped() throws Throwable {
    // Comparing the exact class checks that the exception is not wrapped.
    assertEquals(CloneNotSupportedException.class, assertThrows(Exception.class, gateway::clone).getClass());
    withRoot("-clone", eval("(fn [this] this)"), () -> assertSame(gateway, gateway.clone()));
  }
}
