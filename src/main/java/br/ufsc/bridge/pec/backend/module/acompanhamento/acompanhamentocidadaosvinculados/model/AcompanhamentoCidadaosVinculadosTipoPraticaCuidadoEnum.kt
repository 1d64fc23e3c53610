/*
 * Lists the kinds of care practice, each with a Portuguese description, and finds a constant by
 * its exact name.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model

enum class AcompanhamentoCidadaosVinculadosTipoPraticaCuidadoEnum(val descricao: String) {
    ATEND_INDIVIDUAL("Atendimento individual"),
    ATEND_ODONTOLOGICO("Atendimento odontológico"),
    VISITA_DOMICILIAR("Visita domiciliar e territorial"),
    ATIVIDADE_COLETIVA("Atividade coletiva"),
    CONSUMO_ALIMENTAR("Marcadores de consumo alimentar"),
    ;

    companion object {
        /**
         * The map is built once when the companion loads, so each lookup is a hash lookup and not
         * a scan of values().
         */
        private val valueByName = AcompanhamentoCidadaosVinculadosTipoPraticaCuidadoEnum.values().associateBy { it.name }

        /**
         * A null name or an unknown name returns null, not the exception that valueOf would throw;
         * a description or a name in a different case does not match.
         */
        fun getByName(name: String?): AcompanhamentoCidadaosVinculadosTipoPraticaCuidadoEnum? = valueByName[name]
    }
}
