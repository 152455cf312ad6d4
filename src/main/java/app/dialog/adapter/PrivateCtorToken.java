/*
 * Empty type whose instances carry no data; SequenceCache takes one as a constructor argument.
 */
package app.dialog.adapter;

public class PrivateCtorToken {
}
