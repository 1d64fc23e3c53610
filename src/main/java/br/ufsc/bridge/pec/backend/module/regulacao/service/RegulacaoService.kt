package br.ufsc.bridge.pec.backend.module.regulacao.service

import br.gov.bradebex.esus.enums.TipoTopicoNotificacaoDbEnum
import br.gov.bradebex.esus.model.res.notificacao.TopicoNotificacao
import br.gov.bradebex.esus.model.res.notificacao.q4.QTopicoNotificacao.topicoNotificacao
import br.ufsc.bridge.pec.backend.module.regulacao.model.RegulacaoEvolucaoSaveInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.credencialintegracao.CredencialIntegracao
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade.localidade
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.regulacao.Regulacao
import br.ufsc.bridge.pec.model.regulacao.RegulacaoEvolucao
import br.ufsc.bridge.pec.model.regulacao.q4.QRegulacao.regulacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The regulations of the exams and referrals that an attendance sends to regulation, and their evolutions; the
 * notification topic of each (the topic whose external code is the regulation's id).
 */
@Service
class RegulacaoService(
    private val dao: DAO,
    private val regulacaoNotificacaoService: RegulacaoNotificacaoService,
) {

    fun getRegulacaoByExameSolicitadoId(exameId: Long): Regulacao? =
        dao.queryFactory().selectFrom(regulacao).where(regulacao.exame().id.eq(exameId)).fetchFirst()

    fun getRegulacaoByGuiaEncaminhamentoId(guiaEncaminhamentoId: Long): Regulacao? =
        dao.queryFactory().selectFrom(regulacao).where(regulacao.guiaEncaminhamento().id.eq(guiaEncaminhamentoId)).fetchFirst()

    fun getLatestEvolucaoByRegulacaoId(regulacaoId: Long): RegulacaoEvolucao =
        dao.queryFactory().select(regulacao.ultimaEvolucao()).from(regulacao).where(regulacao.id.eq(regulacaoId)).fetchOne()
            ?: throw EntityNotFoundException()

    /**
     * The municipality of the health unit whose lotação asked for the regulation.
     */
    fun getMunicipioRegulacaoByUuidRegulacao(regulacaoUuid: String): Localidade =
        dao.queryFactory().select(localidade).from(regulacao)
            .join(regulacao.lotacao(), lotacao)
            .join(lotacao.unidadeSaude(), unidadeSaude)
            .join(unidadeSaude.endereco().municipio(), localidade)
            .where(regulacao.uuid.eq(regulacaoUuid))
            .fetchFirst()
            ?: throw EntityNotFoundException("Regulação $regulacaoUuid não encontrada.")

    /**
     * Records the evolution; when it is the latest, it becomes the regulation's last one. The lotação that asked
     * for the regulation is notified.
     */
    @Transactional
    fun saveEvolucao(input: RegulacaoEvolucaoSaveInput): RegulacaoEvolucao {
        val regulacao = dao.safeFind(Regulacao::class.java, input.regulacaoId)
        val evolucao = RegulacaoEvolucao().apply {
            this.regulacao = regulacao
            statusRegulacao = input.status
            prioridade = input.prioridade
            dataEvolucao = input.dataAtualizacao
            observacao = input.observacao
            credencialIntegracao = input.credencialId?.let { dao.safeFind(CredencialIntegracao::class.java, it) }
        }
        dao.persist(evolucao)
        if (input.isUltimaEvolucao) {
            regulacao.ultimaEvolucao = evolucao
        }
        regulacaoNotificacaoService.notificarLotacaoRegulacao(regulacao, input.status, input.isUltimaEvolucao)
        return evolucao
    }

    fun getById(ids: Set<Long>): List<Regulacao> =
        dao.queryFactory().selectFrom(regulacao).where(regulacao.id.`in`(ids)).fetch()

    fun getTopicosNotificacao(regulacaoIds: Set<Long>): Map<Long, TopicoNotificacao> =
        dao.queryFactory().selectFrom(topicoNotificacao)
            .where(
                topicoNotificacao.tipoTopico().id.eq(TipoTopicoNotificacaoDbEnum.REGULACAO_ASSISTENCIAL.id),
                topicoNotificacao.codigoTopicoExterno.`in`(regulacaoIds),
            )
            .fetch()
            .associateBy { it.codigoTopicoExterno }
}
