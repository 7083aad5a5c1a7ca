/*
 * Marks a class as a plugin of a category, found by PluginDB under that category and name.
 */
package norvelor.plugins

import java.lang.annotation.ElementType
import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy
import java.lang.annotation.Target

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@interface Plugin {
    String category()
    String name() default ""
}
