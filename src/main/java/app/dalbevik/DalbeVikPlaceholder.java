/*
 * An empty class with no fields, methods or constructors declared.
 */
package app.dalbevik;

public class DalbeVikPlaceholder
{
}
