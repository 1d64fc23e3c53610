/*
 * Six health rationalities, each with its stored code, plus a lookup by that code.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model

/**
 * The health rationality used in the attendance; codigo is the RacionalidadeSaude row id.
 */
enum class RacionalidadeEmSaudeEnum(val codigo: Long) {
    MEDICINA_TRADICIONAL_CHINESA(1),
    ANTROPOSOFIA_APLICADA_SAUDE(2),
    HOMEOPATIA(3),
    FITOTERAPIA(4),
    AYURVEDA(5),
    OUTRA(6);

    /**
     * A linear search over the entries; a null or unknown id returns null. JvmStatic lets Java
     * call it as a static method.
     */
    companion object {
        @JvmStatic
        fun getEnumById(id: Long?): RacionalidadeEmSaudeEnum? = entries.firstOrNull { it.codigo == id }
    }
}
