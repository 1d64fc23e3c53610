/*
 * Turns a local manifestation id into its entry, which carries the code sent to RNDS. The lookup
 * goes through a map built once from all 28 entries, whose ids cover 1 to 28 in no declared order.
 */
package br.ufsc.bridge.pec.backend.module.rnds.model

enum class ManifestacaoRndsEnum(val id: Long, val codeRnds: String) {

    ANAFILAXIA(2, "10002198"),
    ANGIOEDEMA(3, "10002424"),
    ARTRITE(17, "10003246"),
    ASMA(8, "10003553"),
    BRONCOESPASMO(6, "10006482"),
    CONJUNTIVITE(15, "10010741"),
    DERMATITE_ATOPICA(5, "10003639"),
    DERMATITE_DE_CONTATO(10, "10012442"),
    DIARREIA(14, "10012735"),
    DISPNEIA(7, "10013968"),
    ECZEMA(4, "10014184"),
    EDEMA_DE_GLOTE(9, "10023845"),
    ERITEMA_MULTIFORME(22, "10015218"),
    EXANTEMA_BOLHOSO(18, "10012441"),
    EXANTEMA_MACULOPAPULAR(24, "10037868"),
    FOTOSSENSIBILIDADE(26,  "10034972"),
    MUCOSITE(1, "10028116"),
    NEFRITE(25, "10029117"),
    PARADA_CARDIORESPIRATORIA(19, "10007617"),
    PRURIDO(11, "10037087"),
    RINITE(16, "10039083"),
    SINDROME_DE_DRESS(21, "10073508"),
    SINDROME_DE_LYELL(23, "10044223"),
    SINDROME_DE_STEVENS_JOHNSON(27, "10042033"),
    TOSSE(20, "10011224"),
    URTICARIA(12, "10046735"),
    VASCULITE(28,  "10047115"),
    VOMITO(13, "10047700");

    companion object {
        /**
         * The map is built when the companion is first used. Because every id is unique, no entry
         * hides another; on a clash, associateBy would keep the last one.
         */
        private val map = entries.associateBy(ManifestacaoRndsEnum::id)
        /**
         * A null or unknown id gives null rather than a default: getEnumById(12) returns
         * URTICARIA, while getEnumById(29) returns null.
         */
        fun getEnumById(id: Long?): ManifestacaoRndsEnum? = id?.let { map[it] }
    }
}
