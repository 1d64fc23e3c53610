/*
 * Persists audit events inside a transaction. The single-argument audit reads the principal from
 * Spring Security's context; the "as?" cast turns a missing authentication or a principal that is
 * not a UserPrincipal into null. It then delegates to the two-argument audit, which builds and
 * persists the entity.
 */
package br.ufsc.bridge.pec.backend.module.auditoria.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEvento
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum
import br.ufsc.bridge.pec.model.usuario.Usuario
import java.time.Clock
import java.time.Instant
import org.springframework.security.core.context.SecurityContextHolder
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Records audit events: each one is stored with its time and the user who acted.
 */
@Service
class AuditoriaService(
    private val dao: DAO,
    private val clock: Clock,
) {

    /**
     * The user who acted is the one logged in on the current request; with nobody logged in
     * (a failed login, a scheduled task) the event is stored without a user.
     */
    @Transactional
    fun audit(evento: AuditoriaEventoDto): AuditoriaEvento =
        audit(evento, SecurityContextHolder.getContext().authentication?.principal as? UserPrincipal)

    /**
     * A null principal stores the event without a user (as during the installation).
     */
    @Transactional
    fun audit(evento: AuditoriaEventoDto, principal: UserPrincipal?): AuditoriaEvento {
        val entity = AuditoriaEvento()
        // The time comes from the injected Clock, so a fixed clock yields a fixed timestamp.
        entity.dataEvento = Instant.now(clock)
        entity.tipo = evento.tipo
        // An event that names no affected record type is stored as SEM_REGISTRO_AFETADO, so this
        // column is always filled.
        entity.tipoRegistroAfetado = evento.tipoRegistroAfetado ?: AuditoriaEventosTipoRegistroAfetadoEnum.SEM_REGISTRO_AFETADO
        entity.codigoRegistroAfetado = evento.codigoRegistroAfetado
        entity.detalhes = evento.detalhes
        // The user is linked by id alone, and a principal with no usuario or no usuario id also
        // leaves it null.
        entity.usuario = principal?.usuario?.id?.let { dao.getReference(Usuario::class.java, it) }
        dao.persist(entity)
        // The entity that was just persisted is returned to the caller.
        return entity
    }
}
