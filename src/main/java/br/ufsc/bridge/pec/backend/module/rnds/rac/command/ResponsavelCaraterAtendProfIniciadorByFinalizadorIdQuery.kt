/*
 * Reads the registration data of the professional who opened an observation, found through the
 * attendance that closed it. A SelectBuilder maps each selected column to a
 * ResponsavelCaraterRndsDto property, and its build() result becomes the projection of a single
 * query. The query starts at the observation, follows its initiating attendance to that
 * attendance's lotacao, and filters on the finishing attendance id.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.command

import br.gov.bradebex.esus.model.res.observacao.q4.QAtendimentoObservacao
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.rnds.model.ResponsavelCaraterRndsDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import org.springframework.stereotype.Repository

@Repository
class ResponsavelCaraterAtendProfIniciadorByFinalizadorIdQuery(private val dao: DAO) {
    // Looks up the responsible data of the observation's initiating attendance, given the finishing attendance id
    fun execute(atendProfId: Long): ResponsavelCaraterRndsDto? {
        return SelectBuilder(ResponsavelCaraterRndsDto::class).apply {
            // The DTO's caraterAtendimento receives the id of the attendance type, not a code from
            // it.
            bind(QAtendimentoProfissional.atendimentoProfissional.tipoAtendimento().id, ResponsavelCaraterRndsDto::caraterAtendimento)
            bind(QProfissional.profissional.cns, ResponsavelCaraterRndsDto::cnsResponsavelAtendimento)
            bind(QUnidadeSaude.unidadeSaude.cnes, ResponsavelCaraterRndsDto::ubsResponsavelAtendimento)
            bind(QCbo.cbo.cbo2002, ResponsavelCaraterRndsDto::cboProfissional)
            // Team INE and team type come from left joins, so a lotacao without a team still
            // yields a row with these two fields null.
            bind(QEquipe.equipe.ine, ResponsavelCaraterRndsDto::ineEquipe)
            bind(QTipoEquipe.tipoEquipe.codigoMs, ResponsavelCaraterRndsDto::tipoEquipe)
            bind(QTipoUnidadeSaude.tipoUnidadeSaude.codigoMs, ResponsavelCaraterRndsDto::tipoUnidadeSaude)
        }.run {
            // Professional, unit, unit type and CBO use inner joins, so a lotacao missing any of
            // them yields no row. With no row, fetchOne returns null. With more than one matching
            // observation, fetchOne raises an error.
            dao.queryFactory()
                .select(build())
                .from(QAtendimentoObservacao.atendimentoObservacao)
                .join(QAtendimentoObservacao.atendimentoObservacao.atendimentoProfissionalIniciador(), QAtendimentoProfissional.atendimentoProfissional)
                .join(QAtendimentoProfissional.atendimentoProfissional.lotacao(), QLotacao.lotacao)
                .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
                .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
                .join(QUnidadeSaude.unidadeSaude.tipo(), QTipoUnidadeSaude.tipoUnidadeSaude)
                .join(QLotacao.lotacao.cbo(), QCbo.cbo)
                .leftJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
                .leftJoin(QEquipe.equipe.tipoEquipe(), QTipoEquipe.tipoEquipe)
                .where(QAtendimentoObservacao.atendimentoObservacao.atendimentoProfissionalFinalizador().id.eq(atendProfId))
                .fetchOne()
        }
    }
}
