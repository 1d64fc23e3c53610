/*
 * Blank certificate input that sets only id, descricao and assinadoDigitalmente, leaving every
 * other interface property at null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model.atendimentoindividual.plano.atestado

data class AtestadoEmBrancoPlanoInput(
    override val id: Long? = null,
    override val descricao: String,
    override val assinadoDigitalmente: Boolean = false,
) : AtestadoInputInterface
