/*
 * Pairs one professional DTO with the detail record built from it and with the list of that
 * professional's postings, and reports whether the detail record holds anything worth showing.
 */
package br.ufsc.bridge.pec.backend.module.cnes.cache.context;

import br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1.ProfissionalDetalheImportacao;
import br.ufsc.bridge.pec.backend.module.cnes.model.LotacaoCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.ProfissionalCnesDto;

import java.util.ArrayList;
import java.util.List;

public class ProfissionalCnesContext {

    private final ProfissionalCnesDto profissional;

    private final ProfissionalDetalheImportacao detalheImportacao;

    /**
     * Mutable and returned as is by the getter, so callers add postings to this list directly.
     */
    private List<LotacaoCnesDto> lotacoes = new ArrayList<>();

    public ProfissionalCnesContext(ProfissionalCnesDto profissional) {
        this.profissional = profissional;
        this.detalheImportacao = new ProfissionalDetalheImportacao(profissional);
    }

    /**
     * True when the professional has validations, has no configured agenda, or any posting detail
     * has validations; with no posting details that last part is false. The reduce does not
     * short-circuit, so every posting is checked even after a true result.
     */
    public boolean hasDetalhes(){
        boolean hasDetalhes = detalheImportacao.getValidacoes() != null;
        hasDetalhes |= detalheImportacao.isAgendaNaoConfigurada();
        hasDetalhes |= detalheImportacao
                .getLotacoes()
                .stream()
                .map(lotacaoDetalheImportacao -> lotacaoDetalheImportacao.getValidacoes() != null)
                .reduce((hasDetalhes1, hasDetalhes2) -> hasDetalhes1 || hasDetalhes2)
                .orElse(false);

        return hasDetalhes;
    }

    public ProfissionalCnesDto getProfissional() {
        return profissional;
    }

    public ProfissionalDetalheImportacao getDetalheImportacao() {
        return detalheImportacao;
    }

    public List<LotacaoCnesDto> getLotacoes() {
        return lotacoes;
    }
}
