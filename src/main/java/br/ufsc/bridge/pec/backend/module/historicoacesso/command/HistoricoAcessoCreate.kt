/*
 * Builds a HistoricoAcesso entity from a login-attempt DTO, persists it through the DAO and
 * returns that same instance.
 */
package br.ufsc.bridge.pec.backend.module.historicoacesso.command

import br.ufsc.bridge.pec.backend.module.historicoacesso.model.HistoricoAcessoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.historicoacesso.HistoricoAcesso
import br.ufsc.bridge.pec.model.usuario.Usuario
import org.springframework.stereotype.Repository

@Repository
class HistoricoAcessoCreate(private val dao: DAO) {

    fun execute(dto: HistoricoAcessoDto): HistoricoAcesso =
        HistoricoAcesso().apply {
            // Only the user's id is needed for the link, so a reference stands in for loading the
            // user.
            usuario = dao.getReference(Usuario::class.java, dto.usuarioId)
            data = dto.data
            ip = dto.ip
            localidade = dto.localidade
            cliente = dto.cliente
            sucesso = dto.sucesso
        }.also { dao.persist(it) }
}
