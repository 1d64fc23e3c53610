/*
 * Encodes text as a QR code and returns it as PNG bytes, passing ZXing's bit matrix through an AWT
 * image and writing that image to memory.
 */
package br.ufsc.bridge.pec.backend.util.qrcode

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.client.j2se.MatrixToImageWriter
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Hashtable
import javax.imageio.ImageIO

@JvmOverloads
fun generateQRCode(qrCodeText: String, width: Int = 150, height: Int = 150): ByteArray {

    /** Hashtable that can include parameters for the content  */
    val hintMap = Hashtable<EncodeHintType, Any>().apply {
        // Level L is the lowest error correction, so each symbol holds the most data.
        put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L)
    }
    val qrCodeWriter = QRCodeWriter()
    // Width and height are pixel sizes that ZXing enlarges if the symbol needs more room.
    val bitMatrix = qrCodeWriter.encode(qrCodeText, BarcodeFormat.QR_CODE, width, height, hintMap)
    val bufferedImage = MatrixToImageWriter.toBufferedImage(bitMatrix)
    return bufferedImage.toByteArray()
}

private fun BufferedImage.toByteArray() : ByteArray {
    // An in-memory stream needs no closing.
    val baos = ByteArrayOutputStream()
    ImageIO.write(this, "png", baos)
    return baos.toByteArray()
}
