/*
 * Persists the reason a user gave to open a prontuário, linked by id to the prontuário, the role
 * and the user, and returns the record's id.
 */
package br.ufsc.bridge.pec.backend.module.justificativa.command

import br.gov.bradebex.esus.model.res.JustificativaProntuario
import br.gov.bradebex.esus.model.res.Prontuario
import br.ufsc.bridge.pec.backend.module.justificativa.model.JustificativaProntuarioDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.usuario.Usuario
import java.time.Clock
import java.util.Date
import org.springframework.stereotype.Repository

@Repository
class JustificativaProntuarioSave(private val dao: DAO, private val clock: Clock) {

    fun execute(dto: JustificativaProntuarioDto): Long {
        // One instant serves both dates, so a DTO without an access date gets an access date equal
        // to the justification date.
        val agora = Date(clock.millis())
        val justificativa = JustificativaProntuario().apply {
            prontuario = dao.getReference(Prontuario::class.java, dto.prontuarioId)
            atorPapel = dao.getReference(AtorPapel::class.java, dto.atorPapelId)
            usuario = dao.getReference(Usuario::class.java, dto.usuarioId)
            justificativa = dto.justificativa
            dataJustificativa = agora
            // An access date sent in the DTO is kept as given, so it may differ from the moment
            // the reason was recorded.
            dataAcessoProntuario = dto.dataAcessoProntuario ?: agora
        }
        dao.persist(justificativa)
        return justificativa.id
    }
}
