package br.ufsc.bridge.pec.backend.module.stt.model

/**
 * Modalidades de exame suportadas no STT.
 *
 * [descricaoStt] é a descrição da modalidade usada pelo STT.
 */
enum class ModalidadeExameSttEnum(
    val descricaoStt: String,
) {
    RETINOGRAFIA("Retinografia"),
    ;

    companion object {
        /** Localiza a modalidade pela descrição usada pelo STT, ignorando espaços e caixa; null se não mapeada. */
        fun fromDescricaoStt(descricao: String): ModalidadeExameSttEnum? {
            // Only the input is trimmed, so descricaoStt values must carry no surrounding spaces
            // to match.
            val normalizada = descricao.trim()
            return entries.firstOrNull { it.descricaoStt.equals(normalizada, ignoreCase = true) }
        }
    }
}
