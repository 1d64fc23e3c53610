/*
 * Builds in memory a PDF whose only page copies the size of the signed page. The page carries an
 * AcroForm signature field whose widget has a drawn appearance, and the result is returned as a
 * stream of the saved bytes.
 */
package br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.service

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.PDResources
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField
import org.springframework.stereotype.Service

/**
 * The visible label of an attendance's electronic signature: a box at the foot of the page that says the document was
 * signed and when, given to PDFBox as the template of the signature's widget (a one-page document with one signature
 * field).
 */
@Service
class AssinaturaEletronicaAtendimentoLabelService {

    fun createSignatureVisualLabel(document: PDDocument, signature: PDSignature, page: Int): InputStream {
        // The box sits MARGEM points from the bottom-left corner and measures LARGURA by ALTURA,
        // so it spans from (20, 20) to (220, 56) in page coordinates.
        val area = PDRectangle(MARGEM, MARGEM, LARGURA, ALTURA)
        PDDocument().use { template ->
            val pagina = PDPage(document.getPage(page).mediaBox)
            template.addPage(pagina)
            val acroForm = PDAcroForm(template)
            template.documentCatalog.acroForm = acroForm
            val campo = PDSignatureField(acroForm)
            acroForm.fields.add(campo)
            // A new PDSignatureField comes with one widget, which is given the box's rectangle and
            // placed on the page.
            val widget = campo.widgets[0]
            widget.rectangle = area
            widget.page = pagina
            pagina.annotations.add(widget)

            val aparencia = PDAppearanceStream(template).apply {
                // The appearance has its own coordinate space with the origin at the box's
                // lower-left corner, so the drawing below runs from zero to the box's width and
                // height.
                bBox = PDRectangle(area.width, area.height)
                resources = PDResources()
            }
            widget.appearance = PDAppearanceDictionary().apply { setNormalAppearance(aparencia) }
            PDPageContentStream(template, aparencia).use { conteudo ->
                conteudo.addRect(0.5f, 0.5f, area.width - 1, area.height - 1)
                conteudo.stroke()
                conteudo.beginText()
                conteudo.setFont(PDType1Font.HELVETICA_BOLD, 8f)
                conteudo.newLineAtOffset(6f, area.height - 14)
                conteudo.showText("Documento assinado eletronicamente")
                conteudo.setFont(PDType1Font.HELVETICA, 8f)
                conteudo.newLineAtOffset(0f, -12f)
                // SimpleDateFormat formats the sign date in the JVM's default time zone, since no
                // zone is set on it.
                conteudo.showText("em ${SimpleDateFormat("dd/MM/yyyy HH:mm").format(signature.signDate.time)}")
                conteudo.endText()
            }

            // The template is saved to bytes before use closes it, and the returned stream reads
            // only those bytes.
            val saida = ByteArrayOutputStream()
            template.save(saida)
            return ByteArrayInputStream(saida.toByteArray())
        }
    }

    companion object {
        private const val MARGEM = 20f
        private const val LARGURA = 200f
        private const val ALTURA = 36f
    }
}
