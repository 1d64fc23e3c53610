/*
 * Data for creating one citizen record. It ties a document number, its type and a name to an
 * import id, a vigência string and the record's position in the file.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.model

import br.ufsc.bridge.pec.model.enums.TipoDocumentoBolsaFamiliaEnum

data class CidadaoBolsaFamiliaCreateInput(
    val numeroDocumento: String,
    val nome: String,
    val vigencia: String,
    val importacaoId: Long,
    val posicaoNoArquivo: Int,
    val tipoDocumento: TipoDocumentoBolsaFamiliaEnum,
)
