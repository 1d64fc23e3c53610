/*
 * Loads a professional's class council number, council abbreviation and issuing state abbreviation
 * as one ConselhoClasseProfissionalDto. SelectBuilder maps each selected column onto a DTO
 * property. The query joins the professional to its council and issuing state, then filters by id.
 */
package br.ufsc.bridge.pec.backend.module.conselhoclasse.command

import br.ufsc.bridge.pec.backend.module.conselhoclasse.model.ConselhoClasseProfissionalDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.endereco.q4.QUF
import br.ufsc.bridge.pec.model.profissional.q4.QConselhoClasse
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import org.springframework.stereotype.Component

@Component
class ConselhoClasseByProfissionalIdQuery(private val dao: DAO) {

    fun execute(profissionalId: Long): ConselhoClasseProfissionalDto? {

        val builder = dao.queryFactory()
        val selectBuilder = SelectBuilder(ConselhoClasseProfissionalDto::class)
        // Each bind pairs a column with the DTO property it fills.
        selectBuilder.bind(
            QProfissional.profissional.numeroConselhoClasse,
            ConselhoClasseProfissionalDto::numeroConselhoClasse
        )
        selectBuilder.bind(
            QConselhoClasse.conselhoClasse.sigla,
            ConselhoClasseProfissionalDto::siglaEmissoraConselhoClasse
        )
        selectBuilder.bind(
            QUF.uF.sigla,
            ConselhoClasseProfissionalDto::ufEmissoraConselhoClasse
        )

        // Both joins are inner, so a professional without a council or issuing state returns null,
        // the same as an unknown id.
        return builder.select(selectBuilder.build())
            .from(QProfissional.profissional)
            .innerJoin(
                QProfissional.profissional.conselhoClasse(),
                QConselhoClasse.conselhoClasse
            )
            .innerJoin(
                QProfissional.profissional.ufEmissoraConselhoClasse(),
                QUF.uF
            )
            .where(
                (QProfissional.profissional.id.eq(profissionalId))
            )
            .fetchOne()

    }

}
