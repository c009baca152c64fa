/*
 * Gson response models for the server API. Every nested class maps the "summery" key to a
 * RepoSummery status block. All but Summery also map "list" to the payload for one request type.
 * Callers read mRepoSummery first to judge success, then read the typed payload. Summery alone is
 * used for replies that carry only status, as SettingFragment does with gcm_check and gcm_update.
 */
package com.kr.jpfreeunse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//서버 응답을 처리하는데 필요한 모델들

public class Repo {
    //summery 공통모델
    public class Summery{
        @SerializedName("summery")
        public RepoSummery mRepoSummery;
    }

    //summery, ListDev
    public class ListDev {
        @SerializedName("summery")
        public RepoSummery mRepoSummery;

        /**
         * Here "list" is a JSON array of RepoListDev entries. JsonToday, JsonLotto, JsonLife,
         * JsonTojong and JsonJugan expect "list" to be a single object.
         */
        @SerializedName("list")
        public ArrayList<RepoListDev> mRepoData;
    }

    public class JsonToday {
        @SerializedName("summery")
        public RepoSummery mRepoSummery;

        @SerializedName("list")
        public RepoToday mRepoToday;
    }

    public class JsonLotto {
        @SerializedName("summery")
        public RepoSummery mRepoSummery;

        @SerializedName("list")
        public RepoLotto mRepoLotto;
    }

    public class JsonLife {
        @SerializedName("summery")
        public RepoSummery mRepoSummery;

        @SerializedName("list")
        public RepoLife mRepoLife;
    }

    public class JsonTojong {
        @SerializedName("summery")
        public RepoSummery mRepoSummery;

        @SerializedName("list")
        public RepoTojong mRepoTojong;
    }

    public class JsonJugan {
        @SerializedName("summery")
        public RepoSummery mRepoSummery;

        @SerializedName("list")
        public RepoJugan mRepoJugan;
    }

    public class JsonSiCode {
        @SerializedName("summery")
        public RepoSummery mRepoSummery;

        /**
         * Like ListDev, this "list" is an array, with one RepoSiCode per element.
         */
        @SerializedName("list")
        public ArrayList<RepoSiCode> mRepoSiCode;
    }
}
