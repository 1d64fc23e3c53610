/*
 * Records login attempts and reads them back. saveHistoricoAcesso resolves the login to a user id,
 * then builds a record inside the notNull block. The record holds the clock's current instant, the
 * client address, the locale's country and the user-agent, with blank values replaced by a
 * placeholder and the address and agent cut to fixed lengths. The record then goes to the create
 * command. The two read methods pass straight through to the last-access and paging queries.
 */
package br.ufsc.bridge.pec.backend.module.historicoacesso.service

import br.ufsc.bridge.pec.backend.module.historicoacesso.command.HistoricoAcessoCreate
import br.ufsc.bridge.pec.backend.module.historicoacesso.command.HistoricoAcessosPagingQuery
import br.ufsc.bridge.pec.backend.module.historicoacesso.command.UltimoHistoricoAcessoByUsuarioIdQuery
import br.ufsc.bridge.pec.backend.module.historicoacesso.model.HistoricoAcessoDto
import br.ufsc.bridge.pec.backend.module.historicoacesso.model.HistoricoAcessoInput
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioIdByLoginQuery
import br.ufsc.bridge.pec.backend.util.IpUtils
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.historicoacesso.HistoricoAcesso

import java.time.Clock
import java.time.Instant

import javax.servlet.http.HttpServletRequest

import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class HistoricoAcessoService(
    private val historicoAcessoCreate: HistoricoAcessoCreate,
    private val historicoAcessosPagingQuery: HistoricoAcessosPagingQuery,
    private val ultimoHistoricoAcessoByUsuarioIdQuery: UltimoHistoricoAcessoByUsuarioIdQuery,
    private val usuarioIdByLoginQuery: UsuarioIdByLoginQuery,
    private val clock: Clock,
) {

    fun getUltimoAcesso(usuarioId: Long): HistoricoAcesso? =
        ultimoHistoricoAcessoByUsuarioIdQuery.execute(usuarioId)

    fun getHistoricoAcessoPage(
        input: HistoricoAcessoInput,
        usuarioId: Long
    ): Page<HistoricoAcesso> = historicoAcessosPagingQuery.execute(input, usuarioId)

    /**
     * The login lookup and the insert run in one Spring transaction.
     */
    @Transactional
    fun saveHistoricoAcesso(request: HttpServletRequest, success: Boolean, login: String) {
        usuarioIdByLoginQuery.execute(login)
            .notNull {
                // The block given to notNull receives the resolved user id as it.
                HistoricoAcessoDto(
                    usuarioId = it,
                    data = Instant.now(clock),
                    ip = IpUtils.resolveClientAddr(request).run { ifBlank { NAO_INFORMADO } }
                        .take(TAMANHO_MAXIMO_IP),
                    localidade = request.locale.displayCountry
                        .run { ifBlank { NAO_INFORMADO } },
                    cliente = (request.getHeader("user-agent") ?: "").run { ifBlank { NAO_INFORMADO } }
                        .take(TAMANHO_MAXIMO_CLIENTE),
                    sucesso = success
                ).let { historicoAcessoCreate.execute(it) }
            }
    }

    /**
     * Values longer than these limits are cut with take, not rejected.
     */
    companion object {
        const val TAMANHO_MAXIMO_IP = 100
        const val TAMANHO_MAXIMO_CLIENTE = 255
        const val NAO_INFORMADO = "Não informado"
    }

}
