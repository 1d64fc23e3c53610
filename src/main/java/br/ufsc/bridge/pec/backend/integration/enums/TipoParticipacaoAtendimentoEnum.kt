/*
 * Pairs each participation kind with its numeric code and finds the constant for a code.
 */
package br.ufsc.bridge.pec.backend.integration.enums

/**
 * How the citizen or an invited professional took part in an attendance; codigo is the
 * TipoParticipacaoAtendimento row id.
 */
enum class TipoParticipacaoAtendimentoEnum(val codigo: Long) {
    PRESENCIAL(1),
    NAO_PARTICIPOU(6);

    companion object {
        @JvmStatic
        fun getEnumById(id: Long?): TipoParticipacaoAtendimentoEnum? = entries.firstOrNull { it.codigo == id }
    }
}
