/*
 * Forwards Java's equals, toString, hashCode, clone and main to Clojure functions in the
 * ontology.core namespace. Loading the class loads the namespace. Each method reads its var and
 * calls the bound function if it is not null; otherwise it falls back to Object's behaviour, and
 * main throws instead.
 */
package ontology;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

/** Gateway class for ontology.core namespace. */
@SuppressWarnings("all")
public class core {
  /**
   * Interning creates the var before the namespace loads, so definitions made during loading land
   * in these same vars.
   */
  private static final Var mainVar = Var.internPrivate("ontology.core", "-main");
  private static final Var equalsVar = Var.internPrivate("ontology.core", "-equals");
  private static final Var toStringVar = Var.internPrivate("ontology.core", "-toString");
  private static final Var hashCodeVar = Var.internPrivate("ontology.core", "-hashCode");
  private static final Var cloneVar = Var.internPrivate("ontology.core", "-clone");

  static {
    try {
      // Load failures propagate as the original throwable rather than being wrapped.
      Util.loadWithClass("/ontology/core", core.class);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /** Invokes -equals, if defined, with Object parameter. */
  public boolean equals(Object other) {
    Var v = equalsVar;
    if (v.isBound()) {
      Object f = v.get();
      if (f != null) {
        // The function must return a Boolean, since a nil result fails on unboxing.
        return (Boolean) ((IFn) f).invoke(this, other);
      }
    }
    return super.equals(other);
  }

  /** Invokes -toString, if defined. */
  public String toString() {
    Var v = toStringVar;
    if (v.isBound()) {
      Object f = v.get();
      if (f != null) {
        return (String) ((IFn) f).invoke(this);
      }
    }
    return super.toString();
  }

  /** Invokes -hashCode, if defined. */
  public int hashCode() {
    Var v = hashCodeVar;
    if (v.isBound()) {
      Object f = v.get();
      if (f != null) {
        // Any Number is accepted and truncated by intValue, so a Long 4294967297 yields 1.
        return ((Number) ((IFn) f).invoke(this)).intValue();
      }
    }
    return super.hashCode();
  }

  /** Invokes -clone, if defined. */
  public Object clone() {
    try {
      Var v = cloneVar;
      if (v.isBound()) {
        Object f = v.get();
        if (f != null) {
          return ((IFn) f).invoke(this);
        }
      }
      // This class does not implement Cloneable, so the fallback throws
      // CloneNotSupportedException, which rethrow passes on unchecked.
      return super.clone();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /** Invokes -main, if defined. */
  public static void main(String[] args) {
    Var v = mainVar;
    if (v.isBound()) {
      Object f = v.get();
      if (f != null) {
        ((IFn) f).applyTo(RT.seq(args));
        return;
      }
    }
    throw new UnsupportedOperationException("ontology.core/-main not defined");
  }

  /** Propagate checked exceptions */
  private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
    // The cast to T is erased, so a checked throwable escapes unwrapped; the return type lets
    // callers write throw rethrow(t).
    throw (T) ex;
  }
}
