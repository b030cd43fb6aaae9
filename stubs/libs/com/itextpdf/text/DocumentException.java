// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text;

public class DocumentException extends Exception {
    public DocumentException() { }
    public DocumentException(String message) { super(message); }
}
