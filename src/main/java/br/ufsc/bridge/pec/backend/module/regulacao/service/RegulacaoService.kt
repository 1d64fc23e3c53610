/*
 * Manages regulations (Regulacao) and their evolutions, and finds their notification topics.
 * saveByAtendProfId opens one regulation for each exam requested and each referral guide issued in
 * an attendance. saveEvolucao appends an evolution, may move the regulation's pointer to its last
 * evolution, and always notifies through RegulacaoNotificacaoService. The remaining methods are
 * QueryDSL reads on the shared DAO. The topic map is keyed by codigoTopicoExterno, which holds the
 * regulation id.
 */
package br.ufsc.bridge.pec.backend.module.regulacao.service

import br.gov.bradebex.esus.enums.TipoTopicoNotificacaoDbEnum
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.GuiaEncaminhamento
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QGuiaEncaminhamento.guiaEncaminhamento
import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado.exameRequisitado
import br.gov.bradebex.esus.model.res.notificacao.TopicoNotificacao
import br.gov.bradebex.esus.model.res.notificacao.q4.QTopicoNotificacao.topicoNotificacao
import br.ufsc.bridge.pec.backend.module.regulacao.model.RegulacaoEvolucaoSaveInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.credencialintegracao.CredencialIntegracao
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade.localidade
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.regulacao.Regulacao
import br.ufsc.bridge.pec.model.regulacao.RegulacaoEvolucao
import br.ufsc.bridge.pec.model.regulacao.TipoRegulacaoEnum
import br.ufsc.bridge.pec.model.regulacao.q4.QRegulacao.regulacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import java.util.UUID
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

    /**
     * fetchFirst gives the first match or null, so an exam without a regulation yields null rather
     * than an exception.
     */
    fun getRegulacaoByExameSolicitadoId(exameId: Long): Regulacao? =
        dao.queryFactory().selectFrom(regulacao).where(regulacao.exame().id.eq(exameId)).fetchFirst()

    fun getRegulacaoByGuiaEncaminhamentoId(guiaEncaminhamentoId: Long): Regulacao? =
        dao.queryFactory().selectFrom(regulacao).where(regulacao.guiaEncaminhamento().id.eq(guiaEncaminhamentoId)).fetchFirst()

    /**
     * Selecting the association path joins it. A missing regulation and a regulation with no last
     * evolution both give null here, and so both become EntityNotFoundException.
     */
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
            // When credencialId is null, the evolution is saved without a credential.
            credencialIntegracao = input.credencialId?.let { dao.safeFind(CredencialIntegracao::class.java, it) }
        }
        dao.persist(evolucao)
        // An evolution not flagged as the latest, for example one arriving out of order, stays in
        // the history without replacing the current last one.
        if (input.isUltimaEvolucao) {
            regulacao.ultimaEvolucao = evolucao
        }
        // Notification happens whether or not the pointer moved; the flag is passed on so
        // RegulacaoNotificacaoService can tell the two cases apart.
        regulacaoNotificacaoService.notificarLotacaoRegulacao(regulacao, input.status, input.isUltimaEvolucao)
        return evolucao
    }

    /**
     * Sends to regulation what the attendance asked for outside the unit: each exam it requested and each referral
     * guide it issued gets its regulation once, of the lotação that attended and the citizen's record group.
     */
    @Transactional
    fun saveByAtendProfId(atendimentoProfissionalId: Long, lotacaoId: Long, prontuarioGrupoId: Long) {
        // The three reads give the attendance's exam ids, guide ids and existing regulations. The
        // sets built from the regulations make repeated calls add nothing. For example, with exams
        // 1, 2 and 3 and a regulation already on 2, only 1 and 3 get new regulations, and a second
        // call creates none.
        val exames = dao.queryFactory().select(exameRequisitado.id).from(exameRequisitado)
            .where(exameRequisitado.atendimentoProfissionalSolicitacao().id.eq(atendimentoProfissionalId))
            .fetch()
        val guias = dao.queryFactory().select(guiaEncaminhamento.id).from(guiaEncaminhamento)
            .where(guiaEncaminhamento.atendimentoProfissional().id.eq(atendimentoProfissionalId))
            .fetch()
        val regulados = dao.queryFactory().selectFrom(regulacao)
            .where(regulacao.atendimentoProfissional().id.eq(atendimentoProfissionalId))
            .fetch()
        val examesRegulados = regulados.mapNotNull { it.exame?.id }.toSet()
        val guiasReguladas = regulados.mapNotNull { it.guiaEncaminhamento?.id }.toSet()
        // This local factory serves both kinds. Each regulation gets a fresh uuid plus references,
        // not loaded entities, to the lotação, the attendance and the group prontuário the caller
        // passes in, rather than one read from the attendance.
        fun nova(tipo: TipoRegulacaoEnum) = Regulacao().apply {
            uuid = UUID.randomUUID().toString()
            tipoRegulacao = tipo
            lotacao = dao.getReference<Lotacao>(lotacaoId)
            prontuario = dao.getReference<Prontuario>(prontuarioGrupoId)
            atendimentoProfissional = dao.getReference<AtendimentoProfissional>(atendimentoProfissionalId)
        }
        exames.filter { it !in examesRegulados }.forEach {
            dao.persist(nova(TipoRegulacaoEnum.EXAME).apply { exame = dao.getReference<ExameRequisitado>(it) })
        }
        guias.filter { it !in guiasReguladas }.forEach {
            dao.persist(nova(TipoRegulacaoEnum.ENCAMINHAMENTO).apply { guiaEncaminhamento = dao.getReference<GuiaEncaminhamento>(it) })
        }
    }

    fun getById(ids: Set<Long>): List<Regulacao> =
        dao.queryFactory().selectFrom(regulacao).where(regulacao.id.`in`(ids)).fetch()

    /**
     * Only topics of type REGULACAO_ASSISTENCIAL are read. Regulation ids without a topic are
     * missing from the map, and associateBy keeps the last topic when two share a code.
     */
    fun getTopicosNotificacao(regulacaoIds: Set<Long>): Map<Long, TopicoNotificacao> =
        dao.queryFactory().selectFrom(topicoNotificacao)
            .where(
                topicoNotificacao.tipoTopico().id.eq(TipoTopicoNotificacaoDbEnum.REGULACAO_ASSISTENCIAL.id),
                topicoNotificacao.codigoTopicoExterno.`in`(regulacaoIds),
            )
            .fetch()
            .associateBy { it.codigoTopicoExterno }
}
