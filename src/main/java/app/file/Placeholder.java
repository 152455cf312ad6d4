/*
 * Empty class with no members or behavior.
 */
package app.file;

public class Placeholder {
}
