/*
 * Finds the classes annotated with @Plugin under the norvelor package once, and looks them up by
 * category and name.
 */
package norvelor.plugins

import io.github.classgraph.ClassGraph

class PluginDB {

    private static PluginDB instance

    private final Map<String, Class> plugins = [:]

    /**
     * Synchronized lazy creation means the package is scanned once, even with concurrent first
     * calls.
     */
    static synchronized PluginDB getInstance() {
        if (instance == null) {
            instance = new PluginDB()
        }
        instance
    }

    private PluginDB() {
        def scan = new ClassGraph().enableAnnotationInfo().acceptPackages("norvelor").scan()
        try {
            scan.getClassesWithAnnotation(Plugin.name).loadClasses().each { Class type ->
                Plugin plugin = type.getAnnotation(Plugin)
                // An empty name gives the key "category:". If two classes share a category and
                // name, the later one loaded replaces the earlier.
                plugins[key(plugin.category(), plugin.name())] = type
            }
        }
        finally {
            // The finally block releases the scan's resources even if loading a class throws.
            scan.close()
        }
    }

    Class getPlugin(String category, String name) {
        // Returns null when nothing is registered under the key, for example "grid:nope".
        plugins[key(category, name)]
    }

    private static String key(String category, String name) {
        "$category:$name"
    }
}
