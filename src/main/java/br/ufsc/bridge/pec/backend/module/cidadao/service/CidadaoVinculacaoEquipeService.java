/*
 * Spring component for a citizen's team-link data. Saving hands the input to the injected save
 * command. Loading the link from an individual record hands the lookup keys to the injected query
 * command, after a guard. Lookup by citizen id runs a Querydsl query through the shared DAO. The
 * three final collaborators come in through the Lombok-generated all-args constructor.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.service;

import static org.apache.commons.lang3.StringUtils.isBlank;

import br.gov.bradebex.esus.model.cds.cidadao.CidadaoVinculacaoEquipe;
import br.gov.bradebex.esus.model.cds.cidadao.q4.QCidadaoVinculacaoEquipe;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoVinculacaoEquipeFichaIndividualQuery;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoVinculacaoEquipeSave;
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoInputDto;
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoVinculacaoFichaDto;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoVinculacaoFichaQueryInput;
import br.ufsc.bridge.pec.data.DAO;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class CidadaoVinculacaoEquipeService {

    private final DAO dao;
    private final CidadaoVinculacaoEquipeSave save;
    private final CidadaoVinculacaoEquipeFichaIndividualQuery cidadaoFichaIndividual;

    public CidadaoVinculacaoEquipe save(final CidadaoInputDto input) {
        return save.execute(input);
    }

    public CidadaoVinculacaoFichaDto loadVinculacaoCadastroIndividual(
            final CidadaoVinculacaoFichaQueryInput input) {
        // Returns null without running the query when cpfCidadao, cnsCidadao and uuidFicha are all
        // blank. isBlank treats null, empty and whitespace-only alike, so one non-blank key is
        // enough to reach the query.
        if (isBlank(input.getCpfCidadao()) && isBlank(input.getCnsCidadao()) && isBlank(input.getUuidFicha())) {
            return null;
        }
        return cidadaoFichaIndividual.execute(input);
    }

    public CidadaoVinculacaoEquipe loadByCidadaoId(final Long cidadaoId) {
        // fetchOne returns null when no row has this citizen id, and Querydsl throws when more
        // than one row matches.
        return dao.queryFactory().select(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe)
                .from(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe)
                .where(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.cidadaoId.eq(cidadaoId)).fetchOne();
    }

}
