/*
 * Persists the reason given for a citizen's status, linked by id to the citizen, the lotação and
 * the user, and returns the record's id.
 */
package br.ufsc.bridge.pec.backend.module.justificativa.command

import br.gov.bradebex.esus.model.res.JustificativaStatusCidadao
import br.ufsc.bridge.pec.backend.module.justificativa.model.JustificativaStatusCidadaoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.usuario.Usuario
import java.time.Clock
import java.util.Date
import org.springframework.stereotype.Repository

@Repository
class JustificativaStatusCidadaoSave(private val dao: DAO, private val clock: Clock) {

    fun execute(dto: JustificativaStatusCidadaoDto): Long {
        val justificativa = JustificativaStatusCidadao().apply {
            cidadao = dao.getReference(Cidadao::class.java, dto.cidadaoId)
            lotacao = dao.getReference(AtorPapel::class.java, dto.lotacaoId)
            usuario = dao.getReference(Usuario::class.java, dto.usuarioId)
            descricao = dto.descricao
            // The status is copied from stCidadao as given; nothing here changes the citizen
            // record itself.
            statusCidadao = dto.stCidadao
            // The DTO's date wins; the injected clock is read only when the DTO has none.
            dataJustificativa = dto.dataJustificativa ?: Date(clock.millis())
        }
        dao.persist(justificativa)
        return justificativa.id
    }
}
