package com.lanberix.huabar.model;

/**
 * A billboard row that carries a count instead of a note; it is never opened as a note.
 */
public class BillNoteNumber extends Note {

}
