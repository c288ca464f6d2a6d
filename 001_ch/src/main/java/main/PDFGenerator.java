/*
 * Program entry point that hands control to the static initialize method inherited through GUI.
 */
package main;

import javax.swing.JLabel;

class PDFGenerator extends GUI {
    static JLabel fileSelected;
    static String dataFile;
    
    public static void main(String[] args) throws Exception {
        initialize();
    }
    
}
