/*
 * Reconciles the AtorPapelPerfil rows of one access with a target set of profile ids: it reads the
 * current ids, deletes the surplus in one bulk delete and persists a link for each missing id.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.papel.AtorPapelPerfil
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapelPerfil.atorPapelPerfil
import br.ufsc.bridge.pec.model.perfil.Perfil
import org.springframework.stereotype.Component

/**
 * Makes these the profiles of the access: those it lacks are added, those not among them are removed.
 */
@Component
class ComputePerfis(private val dao: DAO) {

    fun execute(perfis: Set<Long>, atorPapelId: Long) {
        val atuais = dao.queryFactory().select(atorPapelPerfil.perfil().id).from(atorPapelPerfil)
            .where(atorPapelPerfil.atorPapel().id.eq(atorPapelId))
            .fetch().toSet()
        // For current {1, 2, 3} and target {2, 4}, links 1 and 3 are deleted, 4 is added and 2 is
        // left alone; the check skips the delete when nothing is surplus.
        if ((atuais - perfis).isNotEmpty()) {
            dao.queryFactory().delete(atorPapelPerfil)
                .where(atorPapelPerfil.atorPapel().id.eq(atorPapelId), atorPapelPerfil.perfil().id.`in`(atuais - perfis))
                .execute()
        }
        (perfis - atuais).forEach { perfilId ->
            dao.persist(AtorPapelPerfil().also {
                // getReference ties the link to the access and profile by id without loading them.
                it.atorPapel = dao.getReference(AtorPapel::class.java, atorPapelId)
                it.perfil = dao.getReference(Perfil::class.java, perfilId)
            })
        }
    }
}
