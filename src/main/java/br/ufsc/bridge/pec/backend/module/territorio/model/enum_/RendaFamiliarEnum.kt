/*
 * Maps family income bands to numeric ids and Portuguese labels, with a lookup from id to
 * constant.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model.enum_

enum class RendaFamiliarEnum(
    val id: Long,
    val descricao: String,
) {
    _1_4_SALARIO_MINIMO(
        1L,
        "1/4 salário mínimo",
    ),
    _1_2_SALARIO_MINIMO(
        2L,
        "1/2 salário mínimo",
    ),
    _1_SALARIO_MINIMO(
        3L,
        "1 salário mínimo",
    ),
    _2_SALARIOS_MINIMOS(
        4L,
        "2 salários mínimos",
    ),
    /**
     * Id 7 is out of sequence, so ordinal order and id order differ here.
     */
    _3_SALARIOS_MINIMOS(
        7L,
        "3 salários mínimos",
    ),
    _4_SALARIOS_MINIMOS(
        5L,
        "4 salários mínimos",
    ),
    ACIMA_4_SALARIOS_MINIMOS(
        6L,
        "Acima de 4 salários mínimos",
    ),
    AUSENCIA_RENDA(
        8L,
        "Ausência de renda",
    ),

    ;

    companion object {
        private val rendaFamiliarMap = entries.associateBy { it.id }

        /**
         * A null or unknown id gives null; for example 7L gives _3_SALARIOS_MINIMOS and 9L gives
         * null.
         */
        fun getEnumById(id: Long?): RendaFamiliarEnum? = id?.let { rendaFamiliarMap[id] }
    }
}
