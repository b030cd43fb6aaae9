// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

/**
 * A JPEG (embedded as is, /DCTDecode) or PNG (8-bit, or palette/grey below 8 bits; alpha becomes
 * an /SMask) image, one pixel per point. Other PNGs keep their size but are drawn as an empty box.
 */
public class Image extends Rectangle {
    private byte[] data, smask;
    private String filter, colorSpace, decode;
    private int bitsPerComponent = 8;
    private float percent = 100, absX = Float.NaN, absY = Float.NaN;

    private Image(int width, int height) { super(width, height); }

    public static Image getInstance(byte[] bytes) throws DocumentException, IOException {
        if (bytes != null && bytes.length > 24 && (bytes[0] & 255) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G')
            return png(bytes);
        if (bytes != null && bytes.length > 4 && (bytes[0] & 255) == 0xFF && (bytes[1] & 255) == 0xD8) return jpeg(bytes);
        throw new IOException("Unsupported image data (only JPEG and PNG are read)");
    }

    public void setAbsolutePosition(float x, float y) { absX = x; absY = y; }
    /** Same as setAbsolutePosition: lower left corner in points. */
    public void b1(float x, float y) { setAbsolutePosition(x, y); }
    /** Scales the image to the given percentage of its plain size. */
    public void X0(float percent) { this.percent = percent; }
    /** Plain (unscaled) width. */
    public float L() { return getWidth(); }
    /** Scaled height. */
    public float C() { return getScaledHeight(); }

    public float getScaledWidth() { return getWidth() * percent / 100f; }
    public float getScaledHeight() { return getHeight() * percent / 100f; }
    public boolean hasAbsolutePosition() { return !Float.isNaN(absX); }
    public float getAbsoluteX() { return absX; }
    public float getAbsoluteY() { return absY; }

    /** The PDF image XObject dictionary entries (without /Length and /SMask), or null if not embeddable. */
    public String getXObjectEntries() {
        if (data == null) return null;
        return "/Type /XObject /Subtype /Image /Width " + (int) getWidth() + " /Height " + (int) getHeight()
                + " /ColorSpace " + colorSpace + " /BitsPerComponent " + bitsPerComponent + " /Filter /" + filter
                + (decode != null ? " /Decode " + decode : "");
    }
    public byte[] getData() { return data; }
    /** Deflated 8-bit alpha values, or null. */
    public byte[] getSMask() { return smask; }

    private static Image jpeg(byte[] b) throws IOException {
        int i = 2;
        while (i + 9 < b.length) {
            if ((b[i] & 255) != 0xFF) break;
            int marker = b[i + 1] & 255;
            if (marker == 0xFF) { i++; continue; }
            if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                Image img = new Image(u16(b, i + 7), u16(b, i + 5));
                int comps = b[i + 9] & 255;
                img.colorSpace = comps == 1 ? "/DeviceGray" : comps == 4 ? "/DeviceCMYK" : "/DeviceRGB";
                if (comps == 4) img.decode = "[1 0 1 0 1 0 1 0]";
                img.filter = "DCTDecode";
                img.data = b;
                return img;
            }
            i += 2 + u16(b, i + 2);
        }
        throw new IOException("No frame header in JPEG data");
    }

    private static int u16(byte[] b, int i) { return (b[i] & 255) << 8 | (b[i + 1] & 255); }

    private static Image png(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b, 8, b.length - 8));
        int w = 0, h = 0, depth = 0, type = 0, interlace = 0;
        byte[] plte = null;
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        while (in.available() > 0) {
            int len = in.readInt();
            byte[] t = new byte[4], d = new byte[len];
            in.readFully(t);
            in.readFully(d);
            in.readInt();
            String tag = new String(t, "ISO-8859-1");
            if (tag.equals("IHDR")) {
                w = in32(d, 0); h = in32(d, 4); depth = d[8] & 255; type = d[9] & 255; interlace = d[12];
            } else if (tag.equals("PLTE")) plte = d;
            else if (tag.equals("IDAT")) idat.write(d);
            else if (tag.equals("IEND")) break;
        }
        Image img = new Image(w, h);
        int ch = type == 2 ? 3 : type == 4 ? 2 : type == 6 ? 4 : 1;
        boolean alpha = type == 4 || type == 6;
        if (interlace != 0 || depth > 8 || (depth < 8 && (type == 2 || alpha)) || (type == 3 && plte == null)) return img;
        int bpp = Math.max(1, ch * depth / 8), stride = (w * ch * depth + 7) / 8;
        byte[] raw = new byte[h * (stride + 1)], px = new byte[h * stride];
        Inflater inf = new Inflater();
        inf.setInput(idat.toByteArray());
        try {
            for (int n = 0; n < raw.length && !inf.finished(); ) {
                int r = inf.inflate(raw, n, raw.length - n);
                if (r == 0 && (inf.needsInput() || inf.needsDictionary())) break;
                n += r;
            }
        } catch (DataFormatException e) {
            throw new IOException(e);
        } finally {
            inf.end();
        }
        for (int y = 0; y < h; y++) {
            int f = raw[y * (stride + 1)], src = y * (stride + 1) + 1, dst = y * stride;
            for (int x = 0; x < stride; x++) {
                int a = x >= bpp ? px[dst + x - bpp] & 255 : 0, up = y > 0 ? px[dst - stride + x] & 255 : 0;
                int c = x >= bpp && y > 0 ? px[dst - stride + x - bpp] & 255 : 0, v = raw[src + x] & 255;
                if (f == 1) v += a;
                else if (f == 2) v += up;
                else if (f == 3) v += (a + up) / 2;
                else if (f == 4) {
                    int p = a + up - c, pa = Math.abs(p - a), pb = Math.abs(p - up), pc = Math.abs(p - c);
                    v += pa <= pb && pa <= pc ? a : pb <= pc ? up : c;
                }
                px[dst + x] = (byte) v;
            }
        }
        if (alpha) {
            int colors = ch - 1, n = w * h;
            byte[] color = new byte[n * colors], mask = new byte[n];
            for (int i = 0; i < n; i++) {
                System.arraycopy(px, i * ch, color, i * colors, colors);
                mask[i] = px[i * ch + colors];
            }
            px = color;
            img.smask = deflate(mask);
        }
        img.data = deflate(px);
        img.filter = "FlateDecode";
        img.bitsPerComponent = depth;
        if (type == 3) {
            StringBuilder hex = new StringBuilder();
            for (byte v : plte) hex.append(String.format("%02x", v & 255));
            img.colorSpace = "[/Indexed /DeviceRGB " + (plte.length / 3 - 1) + " <" + hex + ">]";
        } else img.colorSpace = type == 0 || type == 4 ? "/DeviceGray" : "/DeviceRGB";
        return img;
    }

    private static int in32(byte[] d, int i) { return u16(d, i) << 16 | u16(d, i + 2); }

    private static byte[] deflate(byte[] b) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(out)) { z.write(b); }
        return out.toByteArray();
    }
}
