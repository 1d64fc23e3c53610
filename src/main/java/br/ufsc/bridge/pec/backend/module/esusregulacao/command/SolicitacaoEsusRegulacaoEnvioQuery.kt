/*
 * Loads the eSUS Regulação requests of one professional attendance that still have status
 * PENDENTE, as flat rows ready for sending. A SelectBuilder maps each selected column onto a
 * property of the DTO, and its built projection is then run through the DAO's query factory. The
 * query joins the request to its procedure, CID-10 and risk classification rows, filters by
 * attendance and status, and sorts by request id.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.backend.module.esusregulacao.model.SolicitacaoEsusRegulacaoEnvioDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.cid10.q4.QCid10.cid10
import br.ufsc.bridge.pec.model.esusregulacao.StatusEnvioEsusRegEnum
import br.ufsc.bridge.pec.model.esusregulacao.q4.QClassificacaoRiscoEsusReg.classificacaoRiscoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.q4.QProcedimentoEsusReg.procedimentoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.q4.QSolicitacaoEsusReg.solicitacaoEsusReg
import org.springframework.stereotype.Repository

@Repository
class SolicitacaoEsusRegulacaoEnvioQuery(private val dao: DAO) {

    /**
     * Returns an empty list when the attendance has no pending requests; already sent or failed
     * requests are never included.
     */
    fun execute(atendProfId: Long): List<SolicitacaoEsusRegulacaoEnvioDto> {
        val dto = SelectBuilder(SolicitacaoEsusRegulacaoEnvioDto::class).apply {
            bind(solicitacaoEsusReg.id, SolicitacaoEsusRegulacaoEnvioDto::id)
            bind(solicitacaoEsusReg.prontuario().id, SolicitacaoEsusRegulacaoEnvioDto::prontuarioId)
            bind(solicitacaoEsusReg.tipoSolicitacao, SolicitacaoEsusRegulacaoEnvioDto::tipoSolicitacao)
            // Read from the joined procedure row, not from the request itself.
            bind(procedimentoEsusReg.procedimentoInterno, SolicitacaoEsusRegulacaoEnvioDto::procedimentoInterno)
            bind(solicitacaoEsusReg.centralSolicitante, SolicitacaoEsusRegulacaoEnvioDto::centralSolicitante)
            bind(solicitacaoEsusReg.centralExecutante, SolicitacaoEsusRegulacaoEnvioDto::centralExecutante)
            bind(solicitacaoEsusReg.estabelecimentoSolicitante, SolicitacaoEsusRegulacaoEnvioDto::estabelecimentoSolicitante)
            bind(solicitacaoEsusReg.cpfOperadorSolicitante, SolicitacaoEsusRegulacaoEnvioDto::cpfOperadorSolicitante)
            bind(solicitacaoEsusReg.cpfCnsProfissionalSolicitante, SolicitacaoEsusRegulacaoEnvioDto::cpfCnsProfissionalSolicitante)
            // The CID-10 code text comes from the joined table, so the DTO carries the code rather
            // than the foreign key.
            bind(cid10.codigoCid10, SolicitacaoEsusRegulacaoEnvioDto::codigoCid10)
            bind(solicitacaoEsusReg.justificativa, SolicitacaoEsusRegulacaoEnvioDto::justificativa)
            bind(solicitacaoEsusReg.dataPedidoMedico, SolicitacaoEsusRegulacaoEnvioDto::dataPedidoMedico)
            // Takes the classification's eSUS Regulação code, not its local id.
            bind(classificacaoRiscoEsusReg.codigoEsusRegulacao, SolicitacaoEsusRegulacaoEnvioDto::classificacaoRiscoCodigo)
            bind(solicitacaoEsusReg.retorno, SolicitacaoEsusRegulacaoEnvioDto::retorno)
            bind(solicitacaoEsusReg.alergico, SolicitacaoEsusRegulacaoEnvioDto::alergico)
            bind(solicitacaoEsusReg.descricaoAlergia, SolicitacaoEsusRegulacaoEnvioDto::descricaoAlergia)
            bind(solicitacaoEsusReg.deficiente, SolicitacaoEsusRegulacaoEnvioDto::deficiente)
            bind(solicitacaoEsusReg.descricaoDeficiencia, SolicitacaoEsusRegulacaoEnvioDto::descricaoDeficiencia)
            bind(solicitacaoEsusReg.judicial, SolicitacaoEsusRegulacaoEnvioDto::judicial)
            bind(solicitacaoEsusReg.descricaoDadosJudiciais, SolicitacaoEsusRegulacaoEnvioDto::descricaoDadosJudiciais)
        }.build()

        // These are inner joins, so a request whose procedure, CID-10 or classification has no
        // matching row is left out. Sorting by ascending id keeps the order stable: ids 7, 3, 5
        // come back as 3, 5, 7.
        return dao.queryFactory().select(dto).from(solicitacaoEsusReg)
            .join(procedimentoEsusReg).on(procedimentoEsusReg.id.eq(solicitacaoEsusReg.procedimento().id))
            .join(cid10).on(cid10.id.eq(solicitacaoEsusReg.cid10().id))
            .join(classificacaoRiscoEsusReg).on(classificacaoRiscoEsusReg.id.eq(solicitacaoEsusReg.classificacaoRisco().id)).where(
                solicitacaoEsusReg.atendimentoProfissional().id.eq(atendProfId),
                solicitacaoEsusReg.statusEnvio.eq(StatusEnvioEsusRegEnum.PENDENTE)
            )
            .orderBy(solicitacaoEsusReg.id.asc())
            .fetch()
    }
}
