/*
 * Creates a new, non-imported lotação from the input. It sets the active state, links the
 * profissional, unidade de saúde, CBO and optional equipe by reference, and derives the
 * codigoUnico from those four ids. It then persists the entity and passes its perfis and id to
 * ComputePerfis. Persisting comes before the perfis step so the id read afterwards belongs to the
 * saved row.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command;

import br.ufsc.bridge.pec.backend.module.acesso.command.ComputePerfis;
import br.ufsc.bridge.pec.backend.module.lotacao.model.LotacaoInput;
import br.ufsc.bridge.pec.backend.module.lotacao.util.LotacaoUtil;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cbo.Cbo;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;
import br.ufsc.bridge.pec.model.profissional.Profissional;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import java.time.Instant;
import java.util.HashSet;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class LotacaoInputSave {

    private final DAO dao;

    private final ComputePerfis computePerfis;

    public Lotacao execute(LotacaoInput input) {
        Lotacao lotacao = new Lotacao();
        // Lotações created here are marked as not imported, a flag that
        // LotacaoImportadaCountByProfissionalQuery and LotacaoElegivelAgendaOnlineQuery later
        // read.
        lotacao.setImportada(false);
        // A null ativo means active, the same rule as in LotacaoInputEdit.
        lotacao.setAtivo(!Boolean.FALSE.equals(input.getAtivo()));

        if (lotacao.getAtivo()) {
            lotacao.setDataDesativacao(null);
        } else {
            lotacao.setDataDesativacao(Instant.now());
        }

        // getReference sets the relations by id without loading the related rows.
        lotacao.setProfissional(dao.getReference(Profissional.class, input.getProfissional()));
        lotacao.setUnidadeSaude(dao.getReference(UnidadeSaude.class, input.getUnidadeSaude()));
        lotacao.setCbo(dao.getReference(Cbo.class, input.getCbo()));

        // Without an equipe the field stays unset, and LotacaoJaExisteQuery matches such rows with
        // equipe isNull.
        if (input.getEquipe() != null) {
            lotacao.setEquipe(dao.getReference(Equipe.class, input.getEquipe()));
        }

        // The equipe id is passed even when it is null, so the codigo is built for lotações
        // without a team as well.
        lotacao.setCodigoUnico(LotacaoUtil.createCodigoUnico(input.getProfissional(),
                input.getUnidadeSaude(),
                input.getEquipe(),
                input.getCbo()));
        lotacao.setAtualizaPerfil(Boolean.TRUE.equals(input.getAtualizaPerfil()));

        dao.persist(lotacao);

        computePerfis.execute(new HashSet<>(input.getPerfis()),lotacao.getId());

        return lotacao;
    }

}
