/*
 * Plain unit tests of WordUtils that need no Android runtime: blank detection, the Arabic-letter
 * test on mixed and Bengali text, and a translation put on one line.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WordUtilsTest {

    @Test
    public void emptyIsNullOrBlank() {

        assertTrue(WordUtils.isEmpty(null));
        assertTrue(WordUtils.isEmpty(" \t"));
        // Surrounding spaces do not make a letter blank.
        assertFalse(WordUtils.isEmpty(" ক "));
    }


    @Test
    public void arabicIsAnyLetterOfTheArabicBlock() {

        assertTrue(WordUtils.isArabic("كتاب"));
        assertTrue(WordUtils.isArabic("x ب"));
        assertFalse(WordUtils.isArabic("বই"));
    }


    @Test
    public void aTranslationIsPutOnOneLine() {

        assertEquals("[কিতাব] বই, গ্রন্থ", WordUtils.formatTranslation("[কিতাব]\nবই,\n  গ্রন্থ\n"));
    }
}
