/*
 * Finds the most recent sent, non-refused individual registration (FCI) of a citizen and returns
 * where it places that citizen: health unit, team, team type, registering professional and any
 * recorded exit reason. execute first resolves the citizen's group UUID through grupoCidadao from
 * a CPF, a CNS or a registration UUID. It then uses that group in a one-row subquery joined to the
 * registering professional, the unit, the active team and the answer to the exit question.
 * convertPergunta turns the exit answer's description into an enum, and a missing identifier,
 * group or registration yields null.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command;

import br.gov.bradebex.esus.cds.common.api.enums.cadastroindividual.PerguntaDetalheDbEnum;
import br.gov.bradebex.esus.model.cds.StatusFichaEnum;
import br.gov.bradebex.esus.model.cds.cadastroindividual.q4.QCdsCadastroIndividual;
import br.gov.bradebex.esus.model.cds.q4.QCdsProfissional;
import br.gov.bradebex.esus.model.cds.q4.QCidadaoResposta;
import br.gov.bradebex.esus.model.cds.q4.QPerguntaDetalhe;
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoVinculacaoFichaDto;
import br.ufsc.bridge.pec.backend.module.cidadao.model.PerguntaSaidaCadastroEnum;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoVinculacaoFichaQueryInput;
import br.ufsc.bridge.pec.converter.CypherConverter;
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory;
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe;
import br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.SimplePath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.jpa.sql.JPASQLQuery;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CidadaoVinculacaoEquipeFichaIndividualQuery {

    @Autowired
    private JPASQLQueryFactory sqlQueryFactory;

    /**
     * Column aliases shared by the subquery's select and the path expressions in execute; the
     * outer query reads subquery columns by these names, so the two sides must stay identical.
     */
    private static final String UUID_FICHA_ORIGEM_ALIAS = "UUIDFICHAORIGEM";
    private static final String SEQUENCE_FCI_ALIAS = "COSEQFCI";
    private static final String PROF_CADASTRANTE_ALIAS = "CDSPROFISSINALCADASTRANTE";
    /**
     * Question id whose answer in CidadaoResposta, joined to PerguntaDetalhe, holds the exit
     * reason for a registration.
     */
    private static final Long SAIDA_CIDADAO_CADASTRO_PERGUNTA_ID = 1000L;

    public CidadaoVinculacaoFichaDto execute(CidadaoVinculacaoFichaQueryInput input) {

        // Paths under the alias fciSubQuery let the outer query join on and select columns of the
        // derived table built below.
        SimplePath<Void> fciSubQueryPath = Expressions.path(Void.class, "fciSubQuery");
        NumberPath<Long> coProfPath = Expressions.numberPath(Long.class, fciSubQueryPath, PROF_CADASTRANTE_ALIAS);
        NumberPath<Long> coSeqFciPath = Expressions.numberPath(Long.class, fciSubQueryPath, SEQUENCE_FCI_ALIAS);
        StringPath uuidFichaOrigemPath = Expressions.stringPath(fciSubQueryPath, UUID_FICHA_ORIGEM_ALIAS);

        // With no identifier at all nothing can locate a group, so return early; this also keeps
        // grupoCidadao from running with an empty filter.
        if (StringUtils.isBlank(input.getCpfCidadao()) && StringUtils.isBlank(input.getCnsCidadao()) && StringUtils.isBlank(input.getUuidFicha())) {
            return null;
        }

        String grupoCidadao = grupoCidadao(input.getCpfCidadao(), input.getCnsCidadao(), input.getUuidFicha());

        // Null here means no registration matched the identifiers, and blank means the matching
        // row has no group UUID.
        if (StringUtils.isBlank(grupoCidadao)) {
            return null;
        }

        // Picks one registration of the group: status ENVIADA, not refused, newest dataCadastro,
        // and the highest id among registrations with the same date.
        JPASQLQuery<Tuple> subQueryVinculacaoCadastro = sqlQueryFactory.query()
                .select(
                        QCdsCadastroIndividual.cdsCadastroIndividual.idProfissionalCadastrante.as(PROF_CADASTRANTE_ALIAS),
                        QCdsCadastroIndividual.cdsCadastroIndividual.id.as(SEQUENCE_FCI_ALIAS),
                        QCdsCadastroIndividual.cdsCadastroIndividual.uuid.as(UUID_FICHA_ORIGEM_ALIAS)
                )
                .from(QCdsCadastroIndividual.cdsCadastroIndividual)
                .where(QCdsCadastroIndividual.cdsCadastroIndividual.uuidGrupo.eq(grupoCidadao))
                .where(QCdsCadastroIndividual.cdsCadastroIndividual.stFicha.castToNum(Long.class).eq(StatusFichaEnum.ENVIADA.getId()))
                .where(QCdsCadastroIndividual.cdsCadastroIndividual.stRecusaCadastro.eq(0))
                .orderBy(
                        QCdsCadastroIndividual.cdsCadastroIndividual.dataCadastro.desc(),
                        QCdsCadastroIndividual.cdsCadastroIndividual.id.desc()
                ).limit(1);

        // Inner joins drop the row when the registering professional or a unit with the
        // professional's CNES is missing. Team, team type and exit answer are left joins, so their
        // columns come back null when absent, and the team must be active and belong to that same
        // unit.
        Tuple tuple = sqlQueryFactory.query()
                .select(
                        QEquipe.equipe.id,
                        QEquipe.equipe.ine,
                        QTipoEquipe.tipoEquipe.id,
                        QUnidadeSaude.unidadeSaude.id,
                        QUnidadeSaude.unidadeSaude.cnes,
                        coSeqFciPath,
                        uuidFichaOrigemPath,
                        QPerguntaDetalhe.perguntaDetalhe1.perguntaDetalhe,
                        coProfPath

                ).from(QCdsProfissional.cdsProfissional)
                .innerJoin(subQueryVinculacaoCadastro, fciSubQueryPath)
                .on(QCdsProfissional.cdsProfissional.id.eq(coProfPath))
                .innerJoin(QUnidadeSaude.unidadeSaude)
                .on(QUnidadeSaude.unidadeSaude.cnes.eq(QCdsProfissional.cdsProfissional.cnes))
                .leftJoin(QEquipe.equipe)
                .on(QCdsProfissional.cdsProfissional.ine.eq(QEquipe.equipe.ine)
                        .and(QEquipe.equipe.ativo.castToNum(Integer.class).eq(1)
                                .and(QEquipe.equipe.unidadeSaudeId.eq(QUnidadeSaude.unidadeSaude.id))
                        ))
                .leftJoin(QTipoEquipe.tipoEquipe)
                .on(QTipoEquipe.tipoEquipe.id.eq(QEquipe.equipe.idTipoEquipe))
                .leftJoin(QCidadaoResposta.cidadaoResposta)
                .on(QCidadaoResposta.cidadaoResposta.idCdsCadastroIndividual.eq(coSeqFciPath)
                        .and(QCidadaoResposta.cidadaoResposta.idPergunta.eq(SAIDA_CIDADAO_CADASTRO_PERGUNTA_ID)))
                .leftJoin(QPerguntaDetalhe.perguntaDetalhe1)
                .on(QPerguntaDetalhe.perguntaDetalhe1.id.eq(QCidadaoResposta.cidadaoResposta.idDetalhe))
                .fetchOne();


        // A null tuple means the subquery found no registration or the inner joins matched
        // nothing.
        if (tuple != null) {
            return new CidadaoVinculacaoFichaDto(
                    tuple.get(coSeqFciPath),
                    tuple.get(uuidFichaOrigemPath),
                    convertPergunta(tuple.get(QPerguntaDetalhe.perguntaDetalhe1.perguntaDetalhe)),
                    tuple.get(QUnidadeSaude.unidadeSaude.id),
                    tuple.get(QEquipe.equipe.id),
                    tuple.get(QTipoEquipe.tipoEquipe.id),
                    tuple.get(QEquipe.equipe.ine),
                    tuple.get(QUnidadeSaude.unidadeSaude.cnes),
                    tuple.get(coProfPath)
            );
        } else {
            return null;
        }
    }

    /**
     * Resolves a citizen's group UUID by matching any of the given non-blank identifiers with OR.
     * The CNS is encrypted first because the column is compared in its stored form. Rows are
     * ordered by newest dataCadastro, then CPF and CNS ascending with nulls last, and the first
     * uuidGrupo is returned, or null when nothing matches. For example, if the CPF matches an
     * older registration and the CNS matches a newer one, the newer row's group wins. With all
     * three blank the builder adds no condition.
     */
    public String grupoCidadao(String cpfCidadao, String cnsCidadao, String uuidFicha) {
        JPASQLQuery<String> query = sqlQueryFactory.query()
                .select(QCdsCadastroIndividual.cdsCadastroIndividual.uuidGrupo);
        query.from(QCdsCadastroIndividual.cdsCadastroIndividual);
        BooleanBuilder builder = new BooleanBuilder();
        if (StringUtils.isNotBlank(cpfCidadao)) {
            builder.or(QCdsCadastroIndividual.cdsCadastroIndividual.cpfCidadao.eq(cpfCidadao));
        }
        if (StringUtils.isNotBlank(cnsCidadao)) {
            String cnsCriptografado = CypherConverter.getInstance().convertToDatabaseColumn(cnsCidadao);
            builder.or(QCdsCadastroIndividual.cdsCadastroIndividual.cnsCidadao.eq(cnsCriptografado));
        }
        if (StringUtils.isNotBlank(uuidFicha)) {
            builder.or(QCdsCadastroIndividual.cdsCadastroIndividual.uuid.eq(uuidFicha));
        }
        query.where(builder);
        query.orderBy(
                QCdsCadastroIndividual.cdsCadastroIndividual.dataCadastro.desc(),
                QCdsCadastroIndividual.cdsCadastroIndividual.cpfCidadao.asc().nullsLast(),
                QCdsCadastroIndividual.cdsCadastroIndividual.cnsCidadao.asc().nullsLast()
        );
        // Grouping by these four columns collapses duplicate rows with the same identifiers, group
        // and date; every ordered column is also grouped, as SQL requires.
        return query.groupBy(
                        QCdsCadastroIndividual.cdsCadastroIndividual.cpfCidadao,
                        QCdsCadastroIndividual.cdsCadastroIndividual.cnsCidadao,
                        QCdsCadastroIndividual.cdsCadastroIndividual.uuidGrupo,
                        QCdsCadastroIndividual.cdsCadastroIndividual.dataCadastro
                )
                .fetchFirst();
    }

    /**
     * Maps the exit answer's description text to the matching exit enum; a null value, no answer
     * or an unmatched description gives null.
     */
    public PerguntaSaidaCadastroEnum convertPergunta(String value) {
        if (PerguntaDetalheDbEnum.SAIDA_CIDADAO_MUDANCA_TERRITORIO.getDescricao().equals(value)) {
            return PerguntaSaidaCadastroEnum.SAIDA_CIDADAO_MUDANCA_TERRITORIO;
        } else if (PerguntaDetalheDbEnum.SAIDA_CIDADAO_OBITO.getDescricao().equals(value)) {
            return PerguntaSaidaCadastroEnum.SAIDA_CIDADAO_OBITO;
        } else {
            return null;
        }
    }

}
