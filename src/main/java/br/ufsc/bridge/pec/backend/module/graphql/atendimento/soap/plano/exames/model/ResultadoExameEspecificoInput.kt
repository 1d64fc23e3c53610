package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model

import br.gov.bradebex.esus.model.res.enums.FichaComplementarZikaMicrocefaliaResultadoExameDbEnum
import br.gov.bradebex.esus.model.res.enums.OpcoesResultadoExameQualitativoDbEnum
import br.gov.bradebex.esus.user.prontuario.evolucaosoap.objetivo.ProcedimentoExameDetalheEspecificoDbEnum
import java.time.LocalDate

/**
 * Payload de criação de Resultado de Exame
 *
 * @property procedimento Detalhe do exame específico
 * @property valor Valor do resultado
 */
data class ResultadoExameEspecificoInput(
    val id: Long? = null,
    val procedimento: ProcedimentoExameDetalheEspecificoDbEnum,

    val valor: Double? = null,
    val igDias: Int? = null,
    val igSemanas: Int? = null,
    val dpp: LocalDate? = null,

    val fichaComplementarPuericultura: FichaComplementarZikaMicrocefaliaResultadoExameDbEnum? = null,

    val resultadoExameEstruturadoQualitativo: OpcoesResultadoExameQualitativoDbEnum? = null
)
