/*
 * Publishes a notification topic through NotificacaoService inside a transaction, then checks
 * through GraphQL what each access sees of it. The publisher's own subscription is already marked
 * read, while the subscriber's starts unread. Viewing all notifications of a type marks them seen
 * but leaves them unread; only marcarNotificacaoComoLida sets the read flag. A second test checks
 * that asking for another access's subscriptions is refused.
 */
package br.ufsc.bridge.pec.backend.module.notificacao

import br.gov.bradebex.esus.enums.TipoTopicoNotificacaoDbEnum.REGULACAO_ASSISTENCIAL
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.notificacao.service.NotificacaoService
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired

class NotificacaoTest : PecHttpTest() {

    @Autowired
    private lateinit var notificacaoService: NotificacaoService

    /**
     * The lotacaoId is passed as acessoId, and results are limited to the REGULACAO_ASSISTENCIAL
     * topic type.
     */
    private val inscricoes = "query (\$a: ID!) { inscricoesTopicosNotificacao(input: {acessoId: \$a, tiposTopicos: [REGULACAO_ASSISTENCIAL]}) { id codigoTopicoExterno tipoTopico statusNotificarLido statusNotificarVisto } }"

    @Test
    fun `topico publicado chega ao inscrito, que o ve e o le, e nao ao publicador`() {
        val publicador = loginProfissional()
        val inscrito = loginProfissional()
        val topicoId = transaction.execute {
            // The call takes the type, the external code 4242, the publisher's lotacao and the set
            // of subscribers' lotacoes; the new topic's id is kept for the lookup below.
            notificacaoService.newPublish(REGULACAO_ASSISTENCIAL, 4242L, dao.find(Lotacao::class.java, publicador.lotacaoId), setOf(dao.find(Lotacao::class.java, inscrito.lotacaoId))).id
        }!!

        // The subscriber's first subscription must be the one just published, carrying external
        // code 4242.
        val doInscrito = graphqlOk(inscricoes, mapOf("a" to inscrito.lotacaoId), inscrito.cookie).at("/inscricoesTopicosNotificacao/0")
        assertThat(doInscrito["codigoTopicoExterno"].asLong()).isEqualTo(4242L)
        assertThat(doInscrito["statusNotificarLido"].asBoolean()).isFalse
        // The publisher's own subscription is already read.
        assertThat(graphqlOk(inscricoes, mapOf("a" to publicador.lotacaoId), publicador.cookie).at("/inscricoesTopicosNotificacao/0/statusNotificarLido").asBoolean()).isTrue
        assertThat(graphqlOk("{ topicoNotificacao(id: $topicoId) { tipoTopico } }", cookie = inscrito.cookie).at("/topicoNotificacao/tipoTopico").asText()).isEqualTo("REGULACAO_ASSISTENCIAL")

        // The mutation returns how many notifications it marked; 1 means only this topic.
        assertThat(graphqlOk("mutation { visualizarTodasNotificacoesByTipoTopico(tipoTopico: REGULACAO_ASSISTENCIAL) }", cookie = inscrito.cookie)["visualizarTodasNotificacoesByTipoTopico"].asInt()).isEqualTo(1)
        val visto = graphqlOk(inscricoes, mapOf("a" to inscrito.lotacaoId), inscrito.cookie).at("/inscricoesTopicosNotificacao/0")
        assertThat(visto["statusNotificarVisto"].asBoolean()).isTrue
        // Being seen does not make a notification read.
        assertThat(visto["statusNotificarLido"].asBoolean()).isFalse

        // The notification is marked read by its external code and topic type, not by its id.
        graphqlOk("mutation { marcarNotificacaoComoLida(codigoExterno: 4242, tipoTopico: REGULACAO_ASSISTENCIAL) }", cookie = inscrito.cookie)
        assertThat(graphqlOk(inscricoes, mapOf("a" to inscrito.lotacaoId), inscrito.cookie).at("/inscricoesTopicosNotificacao/0/statusNotificarLido").asBoolean()).isTrue
    }

    @Test
    fun `inscricoes de outro acesso sao recusadas`() {
        val logado = loginProfissional()
        // lotacaoId + 1000 is an acessoId not belonging to this login, so a validation error on
        // acessoId is expected.
        val resposta = graphql(inscricoes, mapOf("a" to logado.lotacaoId + 1000), logado.cookie)
        assertThat(resposta.at("/errors/0/extensions/validationError/acessoId").asText()).isNotEmpty
    }
}
