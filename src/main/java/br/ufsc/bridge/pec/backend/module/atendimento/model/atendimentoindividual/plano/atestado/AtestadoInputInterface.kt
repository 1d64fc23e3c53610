/*
 * Shared shape of plan certificate inputs: id, descricao and assinadoDigitalmente have no default,
 * while every other property returns null unless an implementer overrides it.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model.atendimentoindividual.plano.atestado

import java.time.LocalDate

interface AtestadoInputInterface {
    val id: Long?
    val descricao: String
    val cpfCns: String?
        get() = null
    val naoPossui: Boolean?
        get() = null
    val date: LocalDate?
        get() = null
    val hora: String?
        get() = null
    val cid10Id: Long?
        get() = null
    val dias: Int?
        get() = null

    val assinadoDigitalmente: Boolean
}
