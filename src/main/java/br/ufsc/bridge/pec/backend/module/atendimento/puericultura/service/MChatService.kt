/*
 * Saves, reads and prints M-CHAT records. Saving turns an attendance's answers into one Mchat row
 * per kind, with a computed score. Reading always goes through registros, which spans the
 * prontuário's group and sorts newest attendance first, so the latest record of a kind is the
 * first row. Printing lists those rows as text lines in a Jasper report under the child's data.
 * Only scores, kinds and links are stored, never the answers.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.service

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.mchat.Mchat
import br.gov.bradebex.esus.model.res.mchat.q4.QMchat.mchat
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command.prontuariosDoGrupo
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.common.util.ImpressaoUtils
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.CidadaoProfissionalUnidadeSaudeImpressaoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.InfoLotacaoCabecalhoFooterImpressaoQuery
import br.ufsc.bridge.pec.backend.integration.model.MChatPerguntaRespostaInput
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.ImpressaoMChatInput
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.MChatInput
import br.ufsc.bridge.pec.backend.module.atendimento.report.ImpressaoAtendimentoDto
import br.ufsc.bridge.pec.backend.report.repository.JasperCacheGenerator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.report.JasperGeneratorBuilder
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The M-CHAT (autism screening of toddlers) records of a prontuário's group: the M-CHAT-R and its follow-up, the
 * M-CHAT-R/F.
 */
@Service
class MChatService(
    private val dao: DAO,
    private val jasperCacheGenerator: JasperCacheGenerator,
    private val infoLotacaoCabecalhoFooterImpressaoQuery: InfoLotacaoCabecalhoFooterImpressaoQuery,
    private val cidadaoProfissionalUnidadeSaudeImpressaoQuery: CidadaoProfissionalUnidadeSaudeImpressaoQuery,
) {

    /**
     * Saves the M-CHAT applied in the attendance: an M-CHAT-R, scored by its risk answers, and/or an M-CHAT-R/F follow-up,
     * linked to the M-CHAT-R it takes up and scored by the items that did not pass.
     */
    fun saveMChatAtendimento(input: MChatInput, atendimentoProfissionalId: Long, prontuarioId: Long) {
        // A null or empty answer list saves nothing. Both kinds may be saved in one call, and the
        // M-CHAT-R is saved first. For example, answering "no" to questions 1 and 3 and "yes" to
        // question 2 scores 3; a null answer counts as neither.
        input.aplicacaoMChatR?.takeIf { it.isNotEmpty() }?.let { respostas ->
            persist(atendimentoProfissionalId, prontuarioId, false, respostas.count(::isRespostaDeRisco), null)
        }
        // Each false answer adds one point and a null answer adds none, so 4 false answers score
        // 4. The link comes from input.mChatRelacionadoId and may be null.
        input.aplicacaoMChatRf?.takeIf { it.isNotEmpty() }?.let { respostas ->
            persist(atendimentoProfissionalId, prontuarioId, true, respostas.count { it.resposta == false }, input.mChatRelacionadoId)
        }
    }

    /** A "no" is the risk answer, except to questions 2, 5 and 12, where it is a "yes". */
    private fun isRespostaDeRisco(input: MChatPerguntaRespostaInput): Boolean =
        if (input.pergunta.numero in PERGUNTAS_RISCO_SIM) input.resposta == true else input.resposta == false

    /**
     * Builds and persists one Mchat, with the attendance, prontuário and related record set by id.
     * mChatRelacionado stays null when no id is given.
     */
    private fun persist(atendimentoProfissionalId: Long, prontuarioId: Long, isRf: Boolean, pontos: Int, relacionadoId: Long?) =
        dao.persist(Mchat().apply {
            atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
            prontuario = dao.getReference(Prontuario::class.java, prontuarioId)
            isMchatRf = isRf
            pontuacao = pontos
            mChatRelacionado = relacionadoId?.let { dao.getReference(Mchat::class.java, it) }
        })

    /**
     * Returns the newest M-CHAT-R of the group, or null when there is none. The whole list is
     * fetched and only its first row is used.
     */
    fun getUltimoMChatR(prontuarioId: Long): Mchat? = registros(prontuarioId, false).firstOrNull()

    fun getUltimoMChatRf(prontuarioId: Long): Mchat? = registros(prontuarioId, true).firstOrNull()

    /** Every M-CHAT record, newest attendance first. */
    fun getRegistrosMChat(prontuarioId: Long): List<Mchat> = registros(prontuarioId, null)

    private fun registros(prontuarioId: Long, rf: Boolean?): List<Mchat> {
        // Sorts by newest attendance first. Among records with the same start, the higher id comes
        // first.
        val query = dao.queryFactory().selectFrom(mchat).join(mchat.atendimentoProfissional(), atendimentoProfissional)
            .where(mchat.prontuario().id.`in`(prontuariosDoGrupo(prontuarioId)))
            .orderBy(atendimentoProfissional.iniciadoEm.desc(), mchat.id.desc())
        // Narrows the same query only when a kind is asked for. True keeps R/F rows, and false
        // keeps rows whose flag is false or null, so unflagged records count as M-CHAT-R.
        rf?.let { query.where(if (it) mchat.isMchatRf.isTrue else mchat.isMchatRf.isFalse.or(mchat.isMchatRf.isNull)) }
        return query.fetch()
    }

    /**
     * The print of the record's M-CHAT results: the child, then one line a record (date, kind, score), newest first.
     */
    @Transactional(readOnly = true)
    fun imprimir(input: ImpressaoMChatInput, userPrincipal: UserPrincipal): ByteArray {
        val cidadao = cidadaoProfissionalUnidadeSaudeImpressaoQuery.getCidadaoImpressao(input.atendimentoId, input.prontuarioId)
        // Builds one line per record, in registros order, with the fields joined by " - ".
        // listOfNotNull drops a missing date or score, so an R/F record scored 2 without a date
        // prints "M-CHAT-R/F - Pontuação 2".
        val registros = getRegistrosMChat(input.prontuarioId).joinToString("\n") {
            listOfNotNull(
                DateUtils.parseDate(it.atendimentoProfissional?.iniciadoEm),
                if (it.isMchatRf == true) "M-CHAT-R/F" else "M-CHAT-R",
                it.pontuacao?.let { pontos -> "Pontuação $pontos" },
            ).joinToString(" - ")
        }
        // Fills the shared attendance print DTO with the child's data only. The social name is
        // preferred over the name, CPF and CNS are formatted together, and a placeholder replaces
        // an empty record list.
        val dto = ImpressaoAtendimentoDto(
            cidadao = cidadao.nomeSocial ?: cidadao.nome,
            cpfCns = ImpressaoUtils.formatCpfCnsCidadao(cpf = cidadao.cpf, cns = cidadao.cns),
            dataNascimento = cidadao.dataNascimento?.let { DateUtils.parseDate(it) },
            profissional = null,
            cbo = null,
            unidadeSaude = null,
            dataAtendimento = null,
            registros = registros.ifBlank { "Sem registros de M-CHAT" },
        )
        // The header and footer come from userPrincipal.lotacaoSupervisoraOrLotacaoId, and the
        // single DTO is the report's only row.
        val generator = JasperGeneratorBuilder
            .create(IMPRESSAO_MCHAT_JASPER_PATH)
            .titulo("M-CHAT")
            .data(listOf(dto))
            .filter(infoLotacaoCabecalhoFooterImpressaoQuery.execute(userPrincipal.lotacaoSupervisoraOrLotacaoId))
        return jasperCacheGenerator.generate(generator)
    }
}

private const val IMPRESSAO_MCHAT_JASPER_PATH = "/jasper/puericultura/impressao_mchat"

private val PERGUNTAS_RISCO_SIM = setOf(2, 5, 12)
