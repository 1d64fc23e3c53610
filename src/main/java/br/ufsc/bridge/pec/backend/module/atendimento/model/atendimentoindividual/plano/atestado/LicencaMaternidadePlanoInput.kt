/*
 * Maternity leave input that also overrides cpfCns and naoPossui, with naoPossui defaulting to
 * false rather than null; date, hora, cid10Id and dias stay null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model.atendimentoindividual.plano.atestado

data class LicencaMaternidadePlanoInput (
    override val id: Long? = null,
    override val descricao: String,
    override val cpfCns: String? = null,
    override val naoPossui: Boolean? = false,
    override val assinadoDigitalmente: Boolean = false,
) : AtestadoInputInterface
