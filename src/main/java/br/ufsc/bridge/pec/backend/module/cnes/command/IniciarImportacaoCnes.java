/*
 * Opens the records for a CNES import. It persists a running Processo, then an ImportacaoCnes
 * linked to that process, the importing professional and the target municipality, and returns the
 * import record.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.profissional.service.ProfissionalService;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cnes.ImportacaoCnes;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.processo.Processo;
import br.ufsc.bridge.pec.model.processo.StatusProcesso;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import java.time.Instant;
import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IniciarImportacaoCnes {

    private final DAO dao;
    private final ProfissionalService profissionalService;

    @Autowired
    public IniciarImportacaoCnes(final DAO dao, final ProfissionalService profissionalService) {
        this.dao = dao;
        this.profissionalService = profissionalService;
    }

    public ImportacaoCnes execute(final CnesContext context) {

        final Processo processo = new Processo();
        processo.setInicio(LocalDateTime.now());
        processo.setStatus(StatusProcesso.EM_EXECUCAO);

        // The Processo is persisted first, marked EM_EXECUCAO with the current start time, so the
        // import record created next references an already managed entity.
        dao.persist(processo);

        final ImportacaoCnes importacaoCnes = new ImportacaoCnes();
        importacaoCnes.setDataImportacao(Instant.now());
        importacaoCnes.setProcesso(processo);
        // The professional is the one whose user id matches the logged-in principal. getReference
        // links it by id without loading the row, and the municipality is linked the same way from
        // the context.
        importacaoCnes.setProfissional(dao.getReference(Profissional.class, profissionalService.loadIdByUsuarioId(context.getPrincipal().getUsuario().getId())));
        importacaoCnes.setMunicipio(dao.getReference(Localidade.class, context.getMunicipioImportacaoId()));

        dao.persist(importacaoCnes);

        return importacaoCnes;

    }

}
