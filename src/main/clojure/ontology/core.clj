(ns ontology.core)

(defn -main
  "Prints the command-line arguments on one line, space-separated."
  [& args]
  (apply println args))
