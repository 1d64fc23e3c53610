/*
 * Reads and writes a PDF's DocMDP certification permission through PDFBox's low-level COS
 * dictionaries. getMDPPermission walks catalog /Perms, then /DocMDP, then that signature's
 * /Reference array, and returns /P from the first DocMDP transform entry. setMDPPermission builds
 * the same chain on a new signature and points /Perms /DocMDP at it, so the read can find what the
 * write stored. The two extension members only forward to these functions.
 */
package br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.util

import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.model.MDPAccessPermissionEnum
import java.io.IOException
import org.apache.pdfbox.cos.COSArray
import org.apache.pdfbox.cos.COSDictionary
import org.apache.pdfbox.cos.COSName
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature

fun getMDPPermission(doc: PDDocument): MDPAccessPermissionEnum? {
    val base = doc.documentCatalog.cosObject.getCOSDictionary(COSName.PERMS)
    if (base is COSDictionary) {
        val dict = base.getCOSDictionary(COSName.DOCMDP)
        if (dict is COSDictionary) {
            val refArray = dict.getCOSArray(COSName.REFERENCE)
            if (refArray is COSArray) {
                for (i in 0 until refArray.size()) {
                    val refDict = refArray.getObject(i)
                    // Only the first DocMDP reference that has a TransformParams dictionary
                    // decides the result; a DocMDP entry without one is skipped and the loop goes
                    // on.
                    if (refDict is COSDictionary && COSName.DOCMDP == refDict.getDictionaryObject(COSName.TRANSFORM_METHOD)) {
                        val cosDictionary = refDict.getDictionaryObject(COSName.TRANSFORM_PARAMS)
                        if (cosDictionary is COSDictionary) {
                            // A missing /P reads as 2, which falls in 1..3 and goes through
                            // getEnumById(2); /P 0 or 5 reaches the fallback below.
                            val accessPermissions = cosDictionary.getInt(COSName.P, 2)
                            if (accessPermissions in 1..3) {
                                return MDPAccessPermissionEnum.getEnumById(accessPermissions)
                            }
                            // Valores fora de 1..3 são tratados como "apenas assinaturas"
                            return MDPAccessPermissionEnum.APENAS_ASSINATURAS
                        }
                    }
                }
            }
        }
    }
    // Null when /Perms, /DocMDP or /Reference is absent or is not the expected type, or when no
    // reference qualifies.
    return null
}


fun setMDPPermission(
    doc: PDDocument,
    signature: PDSignature,
    accessPermissions: MDPAccessPermissionEnum
) {
    val signatureDicts: List<PDSignature> = doc.signatureDictionaries
    for (sig in signatureDicts) {
        // Document timestamps, and signature dictionaries that have no /Contents yet, do not
        // block. Any other existing signature aborts before anything is written.
        if (COSName.DOC_TIME_STAMP != sig.cosObject.getItem(COSName.TYPE) && sig.cosObject.containsKey(
                COSName.CONTENTS
            )
        ) {
            throw IOException("Método de transformação DocMDP não é permitido se uma assinatura já existe")
        }
    }
    val transformParameters = COSDictionary()
    transformParameters.setItem(COSName.TYPE, COSName.TRANSFORM_PARAMS)
    // /P takes the enum's id, the same number getMDPPermission later reads back.
    transformParameters.setInt(COSName.P, accessPermissions.id)
    transformParameters.setName(COSName.V, "1.2")
    // These flags mark each new or changed COS object so that PDFBox includes it in an incremental
    // save; an object left unflagged would be missing from the appended update.
    transformParameters.isNeedToBeUpdated = true
    val referenceDict = COSDictionary()
    referenceDict.setItem(COSName.TYPE, COSName.SIG_REF)
    referenceDict.setItem(COSName.TRANSFORM_METHOD, COSName.DOCMDP)
    referenceDict.setItem(COSName.DIGEST_METHOD, COSName.getPDFName("SHA1"))
    referenceDict.setItem(COSName.TRANSFORM_PARAMS, transformParameters)
    referenceDict.isNeedToBeUpdated = true
    val referenceArray = COSArray()
    val sigDict = signature.cosObject
    referenceArray.add(referenceDict)
    // The array holds a single reference and replaces any /Reference already on this signature's
    // dictionary.
    sigDict.setItem(COSName.REFERENCE, referenceArray)
    referenceArray.isNeedToBeUpdated = true

    // Documento de catalogo
    val catalogDict = doc.documentCatalog.cosObject
    val permsDict = COSDictionary()
    // A fresh dictionary replaces the catalog's whole /Perms entry, so any other entries it held
    // are no longer referenced.
    catalogDict.setItem(COSName.PERMS, permsDict)
    // The signature is stored here so that getMDPPermission, starting from the catalog, reaches
    // the /Reference array set above.
    permsDict.setItem(COSName.DOCMDP, signature)
    catalogDict.isNeedToBeUpdated = true
    permsDict.isNeedToBeUpdated = true
}

/**
 * The document's DocMDP permission ([getMDPPermission]), as its signer reads it.
 */
val PDDocument.MDPPermission: MDPAccessPermissionEnum?
    @JvmName("mdpPermissionOf") get() = getMDPPermission(this)

/**
 * [setMDPPermission] on this document.
 */
@JvmName("setMDPPermissionOf")
fun PDDocument.setMDPPermission(signature: PDSignature, accessPermissions: MDPAccessPermissionEnum) =
    setMDPPermission(this, signature, accessPermissions)
