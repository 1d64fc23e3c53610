/*
 * Builds and persists one SolicitacaoEsusReg for each input, tied to the given professional
 * attendance and patient record, and then persists one SolicitacaoItemEsusReg for each of that
 * input's items, each pointing back to its request. Procedures and the risk classification are
 * resolved through the findOrCreate collaborators, and the CID-10 comes from the DAO by its id.
 * Each request is persisted before its items, and every request starts pending with zero send
 * attempts.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.SolicitacaoEsusRegulacaoInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.TipoSolicitacaoEnum
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.esusregulacao.SolicitacaoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.SolicitacaoItemEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.StatusEnvioEsusRegEnum
import br.ufsc.bridge.pec.model.esusregulacao.TipoSolicitacaoEsusRegEnum
import org.springframework.stereotype.Repository

@Repository
class SolicitacaoEsusRegulacaoSave(
    private val dao: DAO,
    private val procedimentoEsusRegSave: ProcedimentoEsusRegSave,
    private val classificacaoRiscoEsusRegSave: ClassificacaoRiscoEsusRegSave
) {

  /**
   * Returns the persisted requests in input order; an empty input list persists nothing and
   * returns an empty list.
   */
  fun execute(
      solicitacoes: List<SolicitacaoEsusRegulacaoInput>,
      atendimentoProfissional: AtendimentoProfissional,
      prontuario: Prontuario
  ): List<SolicitacaoEsusReg> {
    val lotacao = atendimentoProfissional.lotacao
    val profissional = lotacao.profissional

    return solicitacoes.map { input ->
      val procInput = input.procedimento
      val solicitacao =
          SolicitacaoEsusReg().apply {
            this.atendimentoProfissional = atendimentoProfissional
            this.prontuario = prontuario
            preencherDadosDaLotacao(lotacao)
            this.tipoSolicitacao = input.tipoSolicitacao.toEsusRegEnum()
            // The request's own procedure passes null as the internal code, while items pass their
            // codigoInterno.
            this.procedimento =
                procedimentoEsusRegSave.findOrCreate(
                    procInput.codigo,
                    null,
                    procInput.codigoUnificado,
                    procInput.nome)
            this.centralSolicitante = input.centralSolicitante
            this.centralExecutante = input.centralExecutante
            this.estabelecimentoSolicitante = lotacao.unidadeSaude.cnes
            this.cpfOperadorSolicitante = profissional.cpf
            // CPF is preferred; CNS is used only when CPF is null.
            this.cpfCnsProfissionalSolicitante = profissional.cpf ?: profissional.cns
            this.cid10 = dao.getReference(Cid10::class.java, input.cid10Id)
            // The medical order date comes from the end of the attendance, not from the current
            // date.
            this.dataPedidoMedico = DateUtils.asLocalDate(atendimentoProfissional.dataHorarioFim)
            this.justificativa = input.justificativa.trim()
            this.classificacaoRisco = classificacaoRiscoEsusRegSave.findOrCreate(input.classificacaoRisco)
            // Only consultations set retorno, with null becoming false; other types leave the
            // entity's default untouched.
            if (input.tipoSolicitacao == TipoSolicitacaoEnum.CONSULTA) {
              this.retorno = input.retorno ?: false
            }
            // A null flag counts as false. A description survives only when its flag is true, so
            // alergico=false with text given stores a null descricaoAlergia.
            this.alergico = input.alergico == true
            this.descricaoAlergia = if (input.alergico == true) input.descricaoAlergia else null
            this.deficiente = input.deficiente == true
            this.descricaoDeficiencia = if (input.deficiente == true) input.descricaoDeficiencia else null
            this.judicial = input.judicial == true
            this.descricaoDadosJudiciais =
                if (input.judicial == true) input.descricaoDadosJudiciais else null
            statusEnvio = StatusEnvioEsusRegEnum.PENDENTE
            tentativasEnvio = 0
          }

      // Persisting first gives the items below an existing parent to reference.
      dao.persist(solicitacao)

      // A null item list persists no items for this request.
      input.itens?.forEach { itemInput ->
        dao.persist(
            SolicitacaoItemEsusReg().apply {
              this.solicitacao = solicitacao
              this.procedimento =
                  procedimentoEsusRegSave.findOrCreate(
                      itemInput.procedimentoInterno,
                      itemInput.codigoInterno,
                      itemInput.codigoUnificado,
                      itemInput.nome)
            })
      }

      solicitacao
    }
  }

  /**
   * Exhaustive when with no else, so a new TipoSolicitacaoEnum value fails compilation until it is
   * mapped here.
   */
  private fun TipoSolicitacaoEnum.toEsusRegEnum(): TipoSolicitacaoEsusRegEnum =
      when (this) {
        TipoSolicitacaoEnum.CONSULTA -> TipoSolicitacaoEsusRegEnum.CONSULTA
        TipoSolicitacaoEnum.EXAME -> TipoSolicitacaoEsusRegEnum.EXAME
        TipoSolicitacaoEnum.LABORATORIO -> TipoSolicitacaoEsusRegEnum.LABORATORIO
      }
}
