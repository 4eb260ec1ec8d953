package crypto

object CryptoUtils {
    /** "0a1b" gives {0x0a, 0x1b}; the string must have an even length. */
    fun hexToBytes(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    /** The probe as a node reads it: the frame, then the request. */
    fun process(frame: ByteArray, request: ByteArray): ByteArray = frame + request
}
