/*
 * Seals a short byte string with one AesCipher and opens it with a second, fresh one, so the key
 * each instance derives must match.
 */
package app.crypto

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AesCipherTest {
    @Test
    fun encryptsAndDecryptsWithDerivedKey() {
        val plain = "node list".toByteArray()
        val sealed = AesCipher().encrypt(plain)
        // Past the first 16 bytes, the sealed bytes must differ from the plain text.
        assertTrue(!sealed.copyOfRange(16, sealed.size).contentEquals(plain))
        assertArrayEquals(plain, AesCipher().decrypt(sealed))
        assertEquals(10, AesCipher.deriveKey().length)
    }
}
