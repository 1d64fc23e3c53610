/*
 * Translates medication administration routes between a local numeric code, the string code sent
 * to RNDS and a Portuguese display label. Callers holding the local code resolve the entry with
 * getEnumById and then read codigoRnds or descricao.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.model

enum class AplicacaoMedicamentoRndsEnum(
    val codigoLocal: Long,
    val codigoRnds: String,
    val descricao: String
) {
    ORAL(0, "10907", "Oral"),
    PARENTERAL(1, "10928", "Parenteral"),
    LOCAL(2, "10926", "Local"),
    OUTROS(3, "10923", "Outros"),
    BUCAL(4, "10863", "Bucal"),
    CAPILAR(5, "10922", "Capilar"),
    DERMATOLOGICA(6, "10864", "Dermatológica"),
    EPIDURAL(7, "10868", "Epidural"),
    INALATORIA(8, "10874", "Inalatória"),
    INALATORIA_VIA_NASAL(9, "10905", "Inalatória por via nasal"),
    INALATORIA_VIA_ORAL(10, "10908", "Inalatória por via oral"),
    INTRA_ARTERIAL(11, "10876", "Intra-arterial"),
    INTRA_ARTICULAR(12, "10877", "Intra-articular"),
    INTRADERMICA(13, "10885", "Intradérmica"),
    INTRAMUSCULAR(14, "10890", "Intramuscular"),
    INTRATECAL(15, "10896", "Intratecal"),
    INTRAUTERINA(16, "10897", "Intrauterina"),
    INTRAVENOSA(17, "10898", "Intravenosa"),
    IRRIGACAO(18, "10903", "Irrigação"),
    NASAL(19, "10904", "Nasal"),
    OFTALMICA(20, "10906", "Oftálmica"),
    OTOLOGICA(21, "10862", "Otológica"),
    RETAL(22, "10912", "Retal"),
    SUBCUTANEA(23, "10916", "Subcutânea"),
    SUBLINGUAL(24, "10917", "Sublingual"),
    TRANSDERMICA(25, "10919", "Transdérmica"),
    URETRAL(26, "10920", "Uretral"),
    VAGINAL(27, "10921", "Vaginal");

    companion object {
        /**
         * Scans the entries in declaration order and returns the one whose codigoLocal matches.
         * Local codes run from 0 to 27, so 17 gives INTRAVENOSA, while 28 or -1 makes first throw
         * NoSuchElementException instead of returning null.
         */
        fun getEnumById(codigoLocal: Long) =
            AplicacaoMedicamentoRndsEnum.values()
                .first { it.codigoLocal == codigoLocal }
    }
}
