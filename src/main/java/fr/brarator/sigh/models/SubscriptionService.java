package fr.brarator.sigh.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * Maturity notice subscription; unknown keys are ignored. Its contract part and files are not
 * bound by Jackson: JSONParser reads "contractsList" and "contractsList.files" and attaches them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionService {

    /**
     * Left out of binding; JSONParser sets it after reading "contractsList".
     */
    @JsonIgnore
    private ContractsList contrats;

    /**
     * Null when the response had no "contractsList".
     */
    @JsonIgnore
    private ArrayList<File> files;

    public SubscriptionService() {
    }

    public ContractsList getContrats() {
        return contrats;
    }

    public void setContrats(ContractsList contrats) {
        this.contrats = contrats;
    }

    public ArrayList<File> getFiles() {
        return files;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show here.
     */
    public void setFiles(ArrayList<File> files) {
        this.files = files;
    }
}
