package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model

import br.gov.bradebex.esus.model.res.EvolucaoAvaliacaoCiapCid
import br.gov.bradebex.esus.model.res.Problema
import br.gov.bradebex.esus.model.res.ProblemaEvolucao

/**
 * An assessed CIAP/CID of an attendance with the problem of the list it evolves (if any) and that problem's last
 * evolution, to tell whether saving it again repeats what is already recorded.
 */
data class ProblemaCondicaoCheckDto(
    val evolucaoAvaliacaoCiapCid: EvolucaoAvaliacaoCiapCid,
    val problema: Problema? = null,
    val ultimaEvolucao: ProblemaEvolucao? = null,
    val prontuarioId: Long? = null,
)
