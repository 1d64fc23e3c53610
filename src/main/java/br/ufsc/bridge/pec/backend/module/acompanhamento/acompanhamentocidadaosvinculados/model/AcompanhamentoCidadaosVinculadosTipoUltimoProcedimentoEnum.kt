/*
 * Lists the kinds of a citizen's last procedure, each with a Portuguese display description.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model

enum class AcompanhamentoCidadaosVinculadosTipoUltimoProcedimentoEnum(
    val descricao: String
) {

    VACINACAO("Vacinação"),
    PROCEDIMENTO("Atendimento de procedimentos");

    companion object {
        private val valueByName = values().associateBy { it.name }
        /**
         * Looks up by exact, case-sensitive constant name; a null or unknown name returns null
         * instead of throwing.
         */
        fun getByName(name: String?) = valueByName[name]
    }

}
