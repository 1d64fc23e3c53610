/*
 * Builds one record with reminders from two professionals and checks that lembretes returns, for
 * the calling professional, only public reminders and their own private ones. Each reminder comes
 * with its latest version and its history, and the list is ordered by most recent change. The
 * lembrete helper persists a Lembrete and one LembreteEvolucao per version, spacing their
 * timestamps one minute apart so their order never depends on clock speed. Visibility follows a
 * reminder's latest version, not its first.
 */
package br.ufsc.bridge.pec.backend.module.lembrete

import br.gov.bradebex.esus.model.res.Lembrete
import br.gov.bradebex.esus.model.res.LembreteEvolucao
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.profissional.Profissional
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import java.time.Instant

/**
 * The reminders of a record: the last version of each, public ones of anybody and private ones only of their
 * author, most recently changed first.
 */
class LembreteTest : PecHttpTest() {

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    /**
     * Versions are given as (descricao, publico) pairs, oldest first. Version i is stamped now +
     * 60·i seconds, so with two versions the second is one minute newer than the first. The
     * function returns the reminder's id.
     */
    private fun lembrete(prontuarioId: Long, autor: ProfissionalLogado, vararg versoes: Pair<String, Boolean>): Long = transaction.execute {
        val lembrete = Lembrete().apply {
            prontuario = prontuarioService.getProntuarioById(prontuarioId)
            // getReference only sets the author's id, without loading the Profissional.
            profissionalCriador = dao.getReference(Profissional::class.java, autor.profissionalId)
        }
        dao.persist(lembrete)
        versoes.forEachIndexed { i, (descricao, publico) ->
            dao.persist(LembreteEvolucao().apply {
                this.lembrete = lembrete
                // Each version carries the author's lotacao, which the query returns as
                // ultimoLembrete.lotacao.
                lotacao = dao.getReference(Lotacao::class.java, autor.lotacaoId)
                this.descricao = descricao
                visibilidadePublica = publico
                ativo = true
                dataUltimaAtualizacao = Instant.now().plusSeconds(60L * i)
            })
        }
        lembrete.id
    }!!

    @Test
    fun `lembretes dá a última versão dos públicos e dos privados do próprio autor`() {
        val eu = loginProfissional()
        val outro = loginProfissional()
        val prontuarioId = transaction.execute {
            val cidadao = Cidadao().apply { nome = "Cidadão dos lembretes"; nomeFiltro = "cidadao dos lembretes" }
            dao.persist(cidadao)
            prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id
        }!!
        // This reminder is private to the other professional, so the caller must not see it.
        lembrete(prontuarioId, outro, "privado do outro" to false)
        // The first version is private and the latest public, so the caller should see this
        // reminder.
        val publicoDoOutro = lembrete(prontuarioId, outro, "primeira versão" to false, "agora público" to true)
        val meuPrivado = lembrete(prontuarioId, eu, "meu privado" to false)

        val data = graphqlOk(
            """query (${'$'}p: ID!) { lembretes(input: { prontuarioId: ${'$'}p }) { id profissionalCriador { id } ultimoLembrete { descricao visibilidadePublica lotacao { id } } historicoLembrete { descricao } } }""",
            mapOf("p" to prontuarioId),
            eu.cookie,
        )

        val lembretes = data.at("/lembretes")
        // Order is by latest change: publicoDoOutro's last version sits at its base time plus 60
        // seconds, later than meuPrivado's single version made moments after, so it comes first.
        assertThat(lembretes.map { it["id"].asLong() }).containsExactly(publicoDoOutro, meuPrivado)
        assertThat(lembretes[0].at("/ultimoLembrete/descricao").asText()).isEqualTo("agora público")
        // The history lists all versions newest first.
        assertThat(lembretes[0].at("/historicoLembrete").map { it["descricao"].asText() }).containsExactly("agora público", "primeira versão")
        assertThat(lembretes[0].at("/ultimoLembrete/lotacao/id").asLong()).isEqualTo(outro.lotacaoId)
    }
}
