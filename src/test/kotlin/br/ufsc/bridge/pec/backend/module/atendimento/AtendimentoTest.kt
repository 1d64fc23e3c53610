/*
 * Checks attendances end to end over GraphQL. A professional logs in, and a prontuário is built
 * for a newly persisted Cidadao inside transaction.execute. The inherited consultaFinalizada
 * helper finishes a consultation, and the attendance is then read back and compared with what was
 * stored. A second test runs fichasNotificacao with different sex, birth date and text filter
 * values and checks which notification names come back. Database work is done in
 * transaction.execute blocks before the HTTP calls, and each block hands out only an id for the
 * later steps.
 */
package br.ufsc.bridge.pec.backend.module.atendimento

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.RacionalidadeSaude
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.atendimento.model.RacionalidadeEmSaudeEnum
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.springframework.beans.factory.annotation.Autowired
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import java.time.Instant
import java.time.LocalDate

/**
 * The attendance list's jobs, an attendance read with its professional attendance, and the SINAN notifications of an
 * attendance.
 */
class AtendimentoTest : PecHttpTest() {

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    @Test
    fun `atendimento de uma consulta finalizada - todos os campos do atendimento e do atendimento profissional`() {
        val medico = loginProfissional()
        // execute's result is nullable here, so the trailing !! turns it into the Long the test
        // needs or fails at once with a NullPointerException.
        val prontuarioId = transaction.execute {
            // nomeFiltro is given the lower-case, accent-free form of nome, and ativo is true, so
            // the citizen is stored as active.
            val cidadao = Cidadao().apply { nome = "Cidadão consultado"; nomeFiltro = "cidadao consultado"; ativo = true }.also { dao.persist(it) }
            prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id
        }!!
        // consultaFinalizada returns the professional attendance's id, which the read below
        // compares with atendimentoProfissional.id.
        val atendProfId = consultaFinalizada(medico, prontuarioId)
        val atendimentoId = transaction.execute {
            // No save call follows the change to racionalidadeSaude: the test relies on the change
            // to the found entity being written when the transaction ends, and the HOMEOPATIA
            // assertion below checks that. getReference points at the row by the enum's codigo
            // without loading it.
            dao.find(AtendimentoProfissional::class.java, atendProfId).also {
                it.racionalidadeSaude = dao.getReference(RacionalidadeSaude::class.java, RacionalidadeEmSaudeEnum.HOMEOPATIA.codigo)
            }.atendimento.id
        }!!
        // Every field of the professional attendance is selected, scalars bare and relations
        // reduced to their id. A field that the schema lacks makes the whole query invalid under
        // GraphQL validation, so this covers the type's mapping beyond the few fields asserted.
        val atendProf = """id iniciadoEm finalizadoEm tipo lotacao { id } estagio { id } lotacaoAtendimentoCompartilhado { id } racionalidadeSaude
            tipoAtendimento condutas encaminhamentos procedimentosAtendimento { id } evolucaoSubjetivo { id } evolucaoObjetivo { id } evolucaoAvaliacao { id }
            evolucaoPlano { id } atestados { id } orientacoes { id } notificacoesCasoSuspeito { id } quantidadeAtestados quantidadeOrientacoes vacinacao { id }
            ivcf { id } marcadorConsumoAlimentar { id } mChats { id } cuidadosCompartilhados { id } planosDeCuidado { id } atendimentoProfissionalObservacao { id }
            atendimentoProfissionalOdonto { id } atendimentoProfissionalPreNatal { id } atendimentoProfissionalPuericultura { id } atendimentoProfissionalAD { id }
            rascunho versaoAnterior isAtendRecente codigoUnicoRegistro classificacaoRisco tipoParticipacaoCidadao tipoParticipacaoProfissionalConvidado"""
        // The professional attendance is reached through the attendance and then back through
        // atendimento { id }, so the relation is checked in both directions.
        val query = "{ atendimento(id: $atendimentoId) { id uuid registroTardio dataHorarioInicio ultimaAlteracaoStatusEm statusAtendimento { id } " +
            "atendimentoProfissional { $atendProf atendimento { id } } } }"

        // The JSON Pointer starts at /atendimento, so graphqlOk's result is the response's data
        // object itself.
        val lido = graphqlOk(query, cookie = medico.cookie).at("/atendimento/atendimentoProfissional")
        assertThat(lido["id"].asLong()).isEqualTo(atendProfId)
        // The field comes back as the enum's name, HOMEOPATIA, not as the codigo that was stored
        // through getReference.
        assertThat(lido["racionalidadeSaude"].asText()).isEqualTo("HOMEOPATIA")
        assertThat(lido["tipo"].asText()).isEqualTo("CONSULTA")
        assertThat(lido.at("/lotacao/id").asLong()).isEqualTo(medico.lotacaoId)
        assertThat(lido.at("/atendimento/id").asLong()).isEqualTo(atendimentoId)
    }

    @Test
    fun `fichasNotificacao - ativas, pela idade em meses e pelo sexo quando a identidade não é informada`() {
        val medico = loginProfissional()
        // Inside the raw string ${'$'} writes a literal dollar, because a bare $ would start a
        // Kotlin template; that is how the GraphQL variables $s, $n and $q are declared.
        // Instant.now() is inlined as dataAtendimento, cidadaoId is fixed at 1, and
        // isIdentidadeGeneroInformada is false, so the sex variable drives the filtering.
        val query = """query (${'$'}s: Sexo!, ${'$'}n: LocalDate, ${'$'}q: String) { fichasNotificacao(input: { cidadaoId: 1, dataAtendimento: "${Instant.now()}",
            isIdentidadeGeneroInformada: false, cidadaoSexo: ${'$'}s, cidadaoDataNascimento: ${'$'}n, query: ${'$'}q }) { content { nomeNotificacao } pageInfo { totalElements } } }"""
        // Sends the query with a sex, an ISO birth date (LocalDate.toString gives e.g. 1994-05-01)
        // and an optional text filter, and returns the notification names in response order. A
        // null q is sent as a null variable.
        fun nomes(sexo: String, nascimento: LocalDate, q: String? = null) =
            graphqlOk(query, mapOf("s" to sexo, "n" to nascimento.toString(), "q" to q), medico.cookie).at("/fichasNotificacao/content").map { it["nomeNotificacao"].asText() }

        val adulta = LocalDate.now().minusYears(30)
        // A 30-year-old woman gets both forms. The pregnant-syphilis form is dropped both for a
        // man of the same age and for a 5-year-old girl, so it depends on sex and on age together.
        // containsExactly also fixes the order, with Dengue first.
        assertThat(nomes("FEMININO", adulta)).containsExactly("Dengue", "Sífilis em gestante")
        assertThat(nomes("MASCULINO", adulta)).containsExactly("Dengue")
        assertThat(nomes("FEMININO", LocalDate.now().minusYears(5))).containsExactly("Dengue")
        // The filter SIFILIS, written in capitals and without the accent, still matches Sífilis em
        // gestante and leaves Dengue out.
        assertThat(nomes("FEMININO", adulta, "SIFILIS")).containsExactly("Sífilis em gestante")
    }
}
