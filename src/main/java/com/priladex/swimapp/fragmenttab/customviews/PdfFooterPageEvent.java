/*
 * iText page event that stamps a centered line of promotional text and the app logo at the bottom
 * of every PDF page. onStartPage loads the logo and an embedded font from app assets into fields.
 * onEndPage draws both, so it depends on onStartPage having run for the same page. Failures in
 * either step are printed and the page is left without the footer part that failed.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;

import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

public class PdfFooterPageEvent extends PdfPageEventHelper {

    private Context context;
    private Font footerFont;
    private Image logoImage;

    public PdfFooterPageEvent(Context context) {
        this.context = context;
    }

    // Prepares the logo and the footer font
    @Override
    public void onStartPage(PdfWriter writer, Document document) {
        super.onStartPage(writer, document);
        try {
            logoImage = Image.getInstance(SwimUtils.readAssetBytes(context, "images/logo_swim.png"));
            logoImage.scalePercent(70);
            // The horizontal offset is (right - leftMargin - scaledWidth * 0.7) / 2. For right
            // 559, leftMargin 36 and a scaled width of 100, that gives (559 - 36 - 70) / 2 =
            // 226.5.
            float offset = (document.right() - document.leftMargin() - logoImage.getScaledWidth() * 0.7f) / 2f;
            // The top edge of the logo touches the bottom margin line, so the logo hangs down into
            // the margin.
            logoImage.setAbsolutePosition(document.left() + offset, document.bottom() - logoImage.getScaledHeight());

            // The OTF is read from assets and embedded, and Cp1250 is used as its encoding.
            BaseFont baseFont = BaseFont.createFont("sanfranciscodisplay_semibold.otf", "Cp1250", true, false, SwimUtils.readAssetBytes(context, "fonts/sanfranciscodisplay_semibold.otf"), null);
            footerFont = new Font(baseFont, 12);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Draws the footer text and the logo
    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        super.onEndPage(writer, document);
        try {
            PdfContentByte cb = writer.getDirectContent();

            Phrase footerPhrase = new Phrase("Get thousands of free swimming workouts at poolapp.example", footerFont);

            // Half the width between the left margin and the right edge gives the center x for the
            // text.
            float offset = (document.right() - document.leftMargin()) / 2f;
            // Alignment 1 centers the phrase on x. Its baseline sits one and a half logo heights
            // below the bottom margin, which is half a logo height under the logo's lower edge.
            ColumnText.showTextAligned(cb, 1, footerPhrase, document.left() + offset, document.bottom() - 3 * logoImage.getScaledHeight() / 2f, 0);
            cb.addImage(logoImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
